/*
 * Fetches radio templates from "doctor/radio-template/list" with an empty body and parses them as
 * EducationTemplate objects. It reads only the first "dataList" entry, as the chemo and follow-up
 * template requests do. It builds one item per element of that entry's "list" array via the
 * overridable parseTemplate.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.EducationTemplate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioTemplateListRequest2 extends JsonListRequest<EducationTemplate> {

    public RadioTemplateListRequest2() {
        super(true, true);
    }

    @Override
    protected EducationTemplate parseItem(JSONObject object) throws JSONException {
        return parseTemplate(object);
    }

    protected EducationTemplate parseTemplate(JSONObject object) throws JSONException {
        return new EducationTemplate(object);
    }

    @Override
    protected String getPath() {
        return "doctor/radio-template/list";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
    }

    @Override
    protected List<EducationTemplate> parseList(JSONObject root) throws JSONException {
        final JSONArray dataArray = root.optJSONArray("dataList");
        final List<EducationTemplate> list;
        // An absent or empty dataList returns an empty list. With [{list:[x,y,z]}] the result has
        // three items, x, y and z.
        if (dataArray != null && dataArray.length() >= 1) {
            final JSONObject object = dataArray.getJSONObject(0);
            final JSONArray jsonArray = object.optJSONArray("list");
            // The capacity matches the "list" length. A first entry with no "list" gives an empty
            // list rather than null.
            list = new ArrayList<>(jsonArray == null ? 0 : jsonArray.length());
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-object element in "list" makes getJSONObject throw, which aborts the
                    // whole parse.
                    final JSONObject jsonObject = jsonArray.getJSONObject(i);
                    list.add(parseTemplate(jsonObject));
                }
            }
        } else {
            list = new ArrayList<>(0);
        }
        return list;
    }
}
