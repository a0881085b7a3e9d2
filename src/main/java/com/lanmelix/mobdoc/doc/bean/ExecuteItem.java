/*
 * Adds an execution date and an edit flag to a disease content entry. Both are read from the first
 * element of the "content" array, the same element the superclass parses.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExecuteItem extends DiseaseContent {
    private String executeDate;
    private boolean executeDateEditStatus;

    public ExecuteItem(JSONObject json) throws JSONException {
        super(json);
        JSONArray jsonArray=json.optJSONArray("content");
        if(jsonArray!=null){
            for (int i = 0; i < 1; i++) {
                JSONObject o=jsonArray.optJSONObject(i);
                // A null first element skips the assignment, so executeDate stays null until the
                // fallback below turns it into an empty string.
                if(o==null){
                    continue;
                }
                executeDate=o.optString("executeDate", "");
                // Only the value 1 makes the date editable; 0, a missing key or any other number
                // reads as false.
                executeDateEditStatus=o.optInt("executeDateEditStatus", 0) == 1;
            }
        }
        executeDate=executeDate==null ?"":executeDate;
    }

    public String getExecuteDate() {
        return executeDate;
    }

    public boolean isExecuteDateEditable() {
        return executeDateEditStatus;
    }
}
