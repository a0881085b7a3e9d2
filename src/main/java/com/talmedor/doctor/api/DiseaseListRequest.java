/*
 * Fetches the disease groups for one department. It sends the department in the JSON body and
 * turns the response's dataList array into DiseaseGroup objects.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.talmedor.doctor.bean.DiseaseGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseListRequest extends BaseApiRequest {
    private String department;

    public DiseaseListRequest(String department, RequestContext context, RequestTag tag, ResponseListener<? super List<DiseaseGroup>> responseListener) {
        super(1023, context, tag, responseListener);
        this.department = department;
    }

    /**
     * A missing or non-array dataList gives size 0 and an empty list, never null. Three entries
     * give three groups in array order. optJSONObject returns null for an element that is not an
     * object, and that null goes to the DiseaseGroup constructor.
     */
    protected List<DiseaseGroup> parseDiseases(JSONObject data) throws JSONException {
        final JSONArray array = data.optJSONArray("dataList");
        final int size = array == null ? 0 : array.length();
        final List<DiseaseGroup> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(new DiseaseGroup(array.optJSONObject(i)));
        }
        return list;
    }

    @Override
    protected String getPath() {
        return "zhjk/disease/get-list";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        // With org.json, putting a null department removes the key instead of sending a JSON null.
        json.put("department", department);
    }

    @Override
    protected List<DiseaseGroup> parseObject(JSONObject data) throws JSONException {
        return parseDiseases(data);
    }
}
