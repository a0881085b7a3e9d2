/*
 * Fetches a working team's address book, parsing each item as a DoctorContact returned under the
 * Contact type.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Contact;
import com.lanmelix.mobdoc.doc.bean.DoctorContact;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkingTeamAddressBookRequest extends MobileListRequest {

    private int id;

    public WorkingTeamAddressBookRequest(int id) {
        this.id = id;
    }

    @Override
    protected Contact parseItem(JSONObject json) throws JSONException {
        return new DoctorContact(json);
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // The id is sent only when positive, so passing 0 asks without an id; it is written before
        // the parent's fields.
        if (id > 0) {
            data.put("id", id);
        }
        super.fillData(data);
    }

    @Override
    protected String getPath() {
        return "doctor/working-team/find-address-book";
    }
}
