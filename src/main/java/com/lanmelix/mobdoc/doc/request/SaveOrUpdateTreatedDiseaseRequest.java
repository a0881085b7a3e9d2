/*
 * Saves the doctor's chosen diseases: fillData sends only the id of each SelectableUser, as a JSON
 * array under "selectedDiseases", and the response is discarded as a null Void result.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.SelectableUser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * doctor/treated-disease/save-or-update
 * 增加或更新擅长的疾病
 */
public class SaveOrUpdateTreatedDiseaseRequest extends BaseApiRequest {

    /**
     * Stored by reference and read only when fillData builds the body, so the list's contents at
     * that moment are what get sent.
     */
    private List<SelectableUser> diseases;

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseResult(jsonObject);
    }

    public SaveOrUpdateTreatedDiseaseRequest(RequestContext context,
                                             RequestTag tag,
                                             ResponseListener<? super Void> listener,
                                             List<SelectableUser> diseases) {
        super(2, context, tag, listener);
        this.diseases = diseases;
    }

    protected Void parseResult(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/treated-disease/save-or-update";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        JSONArray array = new JSONArray();
        // Ids keep the list's order. An empty list sends an empty array, and a null list throws
        // NullPointerException from the for-each loop.
        for (SelectableUser user : diseases) {
            array.put(user.getId());
        }
        json.put("selectedDiseases", array);
    }
}
