/*
 * Loads the doctor's own education items through the v2 API and flattens them out of their
 * category groups into one list. parseObject routes the whole reply to the overridden parseList,
 * which walks the dataList categories and each category's educations array. Every item, whether
 * from parseList or from the base's parseItem path, then goes through parseEducation.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Education;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorEducationListRequest extends JsonListRequest<Education> {

    public DoctorEducationListRequest() {
        super(true, true);
    }

    @Override
    protected List<Education> parseObject(JSONObject response) throws JSONException {
        return parseList(response);
    }

    @Override
    protected String getPath() {
        return "doctor/education/list";
    }

    /**
     * Maps through parseEducation as well, so items parsed by the base list logic get the same
     * flags as those from parseList.
     */
    @Override
    protected Education parseItem(JSONObject object) throws JSONException {
        return parseEducation(object);
    }

    /**
     * Missing data is skipped at two levels: an absent dataList gives an empty list, and a
     * category that is not an object or has no educations array adds nothing. For dataList
     * [{educations:[a,b]},{},{educations:[c]}] the result is [a, b, c], in that order.
     */
    @Override
    protected List<Education> parseList(JSONObject jo) throws JSONException {
        JSONArray educationItems = jo.optJSONArray("dataList");
        List<Education> list = new ArrayList<Education>();
        if (educationItems != null) {
            for (int i = 0; i < educationItems.length(); i++) {
                JSONObject categoryJson = educationItems.optJSONObject(i);
                if (categoryJson != null) {
                    JSONArray jEducations = categoryJson.optJSONArray("educations");
                    if (jEducations != null) {
                        int len = jEducations.length();
                        for (int index = 0; index < len; index++) {
                            Education education = parseEducation(jEducations.optJSONObject(index));
                            list.add(education);
                        }
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void fillData(JSONObject object) throws JSONException {
        object.put("type", 3);
    }

    @Override
    protected String getApiVersion() {
        return "v2/";
    }

    protected Education parseEducation(JSONObject jo) throws JSONException {
        Education education = new Education(jo);
        // Every education from this list is marked as the doctor's own and editable, and its row
        // swipes open to delete (Education swipes when mine and completed).
        education.setMine(true);
        education.setEditable(true);
        education.setCompleted(true);
        return education;
    }
}
