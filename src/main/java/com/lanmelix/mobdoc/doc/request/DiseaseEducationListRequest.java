/*
 * Fetches education items for one disease from the v2 "doctor/education/list" path, sending the
 * disease id and a fixed type of 3. parseList flattens the response: each object in "dataList"
 * contributes every element of its "educations" array, in order, through parseEducation.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ChatEducation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseEducationListRequest extends JsonListRequest<ChatEducation> {
    private int diseaseId;

    public DiseaseEducationListRequest(int diseaseId) {
        super(true, true);
        this.diseaseId = diseaseId;
    }

    @Override
    protected ChatEducation parseItem(JSONObject object) throws JSONException {
        return parseEducation(object);
    }

    protected ChatEducation parseEducation(JSONObject object) throws JSONException {
        return new ChatEducation(object);
    }

    @Override
    protected String getApiVersion() {
        return "v2/";
    }

    @Override
    protected String getPath() {
        return "doctor/education/list";
    }

    @Override
    protected List<ChatEducation> parseList(JSONObject root) throws JSONException {
        final JSONArray array = root.optJSONArray("dataList");
        final List<ChatEducation> list = new ArrayList<>();
        // Every dataList entry is read, unlike the template lists. Entries that are not objects or
        // that lack "educations" are skipped. For [{educations:[a]},{educations:[b,c]}] the result
        // is a, b, c.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                final JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    final JSONArray educations = object.optJSONArray("educations");
                    if (educations != null) {
                        final int length = educations.length();
                        for (int j = 0; j < length; j++) {
                            // optJSONObject returns null for a non-object element, and that null
                            // is passed on to parseEducation as it is.
                            final JSONObject educationObj = educations.optJSONObject(j);
                            list.add(parseEducation(educationObj));
                        }
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("diseaseId", diseaseId);
        // The type is always 3 here. TreatEducationListRequest uses the same path with a
        // caller-chosen type and no disease id.
        data.put("type", 3);
    }
}
