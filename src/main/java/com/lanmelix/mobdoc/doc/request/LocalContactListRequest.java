package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.PhoneContact;
import com.lanmelix.mobdoc.doc.util.ContactUtil;

import java.util.List;

import org.json.JSONException;

/**
 * 获取本地通讯录列表
 */
public class LocalContactListRequest extends CountingListRequest<PhoneContact> {

    @Override
    protected List<PhoneContact> doInBackground2() {
        return queryData();
    }

    /**
     * On JSONException this returns null, which CountingListRequest counts as 0.
     */
    protected List<PhoneContact> queryData() {
        try {
            return ContactUtil.getContacts(AppManager.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


}
