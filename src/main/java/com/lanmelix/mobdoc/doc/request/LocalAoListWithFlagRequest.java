/*
 * Background step of a counting list request that reads contacts through ContactUtils.getContacts,
 * passing the application instance from AppManager and true, and returns that list directly.
 * queryData is protected, so subclasses can replace the source while keeping doInBackground2.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Contact;
import com.lanmelix.mobdoc.doc.util.ContactUtils;

import java.util.List;

import org.json.JSONException;

/**
 * 获取本地通讯录列表
 */
public class LocalAoListWithFlagRequest extends CountingListRequest<Contact> {

    @Override
    protected List<Contact> doInBackground2() {
        return queryData();
    }

    /**
     * Same as LocalContactListRequest but passes true to getContacts. Returns null on
     * JSONException.
     */
    protected List<Contact> queryData() {

        try {
            return ContactUtils.getContacts(AppManager.getInstance(),true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
