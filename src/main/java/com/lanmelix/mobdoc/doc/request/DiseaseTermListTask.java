/*
 * Reads disease terms from a locally stored attribute instead of the network and returns them as
 * StringItem objects. The attribute holds a JSON array whose entries become one item each.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.StringItem;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DiseaseTermListTask extends BaseDataRequest<StringItem> {

    public DiseaseTermListTask() {
    }

    @Override
    protected List<StringItem> doInBackground2() {
        return loadDiseaseTerms();
    }

    protected List<StringItem> loadDiseaseTerms() {
        List<StringItem> terms = new ArrayList<>();
        String message;
        try {
            message = DbHelper.getInstance().getAttribute("patient.basic.disease.term");
            JSONArray json = new JSONArray(message);
            for (int i = 0; i < json.length(); i++) {
                terms.add(new StringItem(json.optString(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return terms;
    }
}
