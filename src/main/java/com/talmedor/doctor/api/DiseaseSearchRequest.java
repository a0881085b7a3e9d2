/*
 * Searches diseases by name and parses each result item as a DiseaseItem. The name is kept in a
 * field: searchDisease changes it and reloads, and fillData copies it into the body on each
 * request.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.request.BaseJsonRequest;
import com.lanmelix.mobdoc.doc.request.GenericJsonRequest;
import com.talmedor.doctor.bean.DiseaseItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Disease search by name that registers itself as its own response callback.
 */
public class DiseaseSearchRequest extends BaseJsonRequest implements
        GenericJsonRequest.RequestCallback<List<DiseaseItem>> {
    private String diseaseName;

    public DiseaseSearchRequest() {
        super(true, false);
        addResponseCallback(this);
        // Starts empty, so a request made before any search sends "diseaseName":"" instead of
        // dropping the key, as a null would.
        diseaseName = "";
    }

    @Override
    protected DiseaseItem parseItem(JSONObject jsonObject) throws JSONException {
        return parseDisease(jsonObject);
    }

    @Override
    protected String getPath() {
        return "zhjk/disease/search";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("diseaseName", diseaseName);
    }

    /**
     * parseItem calls this hook for each item; a subclass can override it to build items
     * differently.
     */
    protected DiseaseItem parseDisease(JSONObject jsonObject) throws JSONException {
        return new DiseaseItem(jsonObject);
    }

    public void searchDisease(String diseaseName) {
        // The field has to be set before reload so that the reloaded request carries the new name.
        this.diseaseName = diseaseName;
        super.reload();
    }

    @Override
    public void onResponse(String s, ApiResponse<List<DiseaseItem>> listApiResponse, boolean b) {
        if (listApiResponse.getData() == null) {
        }
    }
}
