/*
 * Base for requests that upload contacts. fillData writes each contact as a name-and-mobile object
 * into a "mobiles" array, and subclasses supply the path and parsing.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Contact;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MobileListRequest extends BaseJsonRequest<Contact> {

    private List<Contact> mobiles;

    @Override
    public void fillData(JSONObject json) throws JSONException {
        JSONArray array = new JSONArray();
        // setMobiles must be called first, because a null list fails in this loop.
        for (Contact contact : mobiles) {
            JSONObject obj = new JSONObject();
            obj.put("name", contact.getName());
            obj.put("mobile", contact.getMobile());
            array.put(obj);
        }
        json.put("mobiles", array);
    }

    public void setMobiles(List<Contact> mobiles) {
        this.mobiles = mobiles;
    }

}
