/*
 * Fetches education items of a caller-chosen type from the v2 "doctor/education/list" path,
 * sending only the type. parseList walks every "dataList" entry and appends each element of its
 * "educations" array in order, via parseEducation. The two static factories create requests for
 * types 1 and 3.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TreatEdu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreatEducationListRequest extends JsonListRequest<TreatEdu> {
    private int type;

    public TreatEducationListRequest(int type) {
        super(true, true);
        this.type = type;
    }

    @Override
    protected TreatEdu parseItem(JSONObject object) throws JSONException {
        return parseEducation(object);
    }

    protected TreatEdu parseEducation(JSONObject object) throws JSONException {
        return new TreatEdu(object);
    }

    @Override
    protected String getPath() {
        return "doctor/education/list";
    }

    @Override
    protected String getApiVersion() {
        return "v2/";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // Only the type is sent, with no diseaseId, unlike DiseaseEducationListRequest on the same
        // path.
        data.put("type", type);
    }

    @Override
    protected List<TreatEdu> parseList(JSONObject root) throws JSONException {
        final JSONArray array = root.optJSONArray("dataList");
        final List<TreatEdu> list = new ArrayList<>();
        // dataList entries that are not objects, or that have no "educations", contribute nothing.
        // For [{educations:[a,b]},{},{educations:[c]}] the result is a, b, c.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                final JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    final JSONArray educations = object.optJSONArray("educations");
                    if (educations != null) {
                        final int length = educations.length();
                        for (int j = 0; j < length; j++) {
                            // A non-object element becomes null through optJSONObject and is
                            // passed straight to parseEducation.
                            final JSONObject educationObj = educations.optJSONObject(j);
                            list.add(parseEducation(educationObj));
                        }
                    }
                }
            }
        }
        return list;
    }

    public static TreatEducationListRequest createTypeOne() {
        return new TreatEducationListRequest(1);
    }

    public static TreatEducationListRequest createTypeThree() {
        return new TreatEducationListRequest(3);
    }
}
