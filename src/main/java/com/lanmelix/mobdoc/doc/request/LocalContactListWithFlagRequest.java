package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.PhoneContact;
import com.lanmelix.mobdoc.doc.util.ContactUtil;

import java.util.List;

import org.json.JSONException;

/**
 * 获取本地通讯录列表
 */
public class LocalContactListWithFlagRequest extends CountingListRequest<PhoneContact> {

    @Override
    protected List<PhoneContact> doInBackground2() {
        return queryData();
    }

    /**
     * Same as LocalContactListRequest but passes true to getContacts. Returns null on
     * JSONException.
     */
    protected List<PhoneContact> queryData() {

        try {
            return ContactUtil.getContacts(AppManager.getInstance(),true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
