/*
 * Reads the device contacts through ContactUtils in the background and counts them.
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
public class LocalContactListRequest extends CountingListRequest<Contact> {

    @Override
    protected List<Contact> doInBackground2() {
        return queryData();
    }

    protected List<Contact> queryData() {
        try {
            return ContactUtils.getContacts(AppManager.getInstance());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns null when the contacts cannot be parsed; CountingListRequest then records a
        // count of 0.
        return null;
    }


}
