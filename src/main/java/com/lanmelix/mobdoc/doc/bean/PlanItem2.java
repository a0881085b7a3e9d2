/*
 * A chat message that also carries a plan item: title, plan and item ids, patient id and a
 * confirmed flag. toJson adds each of these under the same key the constructor reads and turns the
 * flag back into 1 or 0. A round trip through JSON therefore keeps these values.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanItem2 extends ChatMessage2 {
    private String title;
    private int planId, itemId, patientId;
    private boolean confirmedStatus;

    public PlanItem2(JSONObject json) throws JSONException {
        super(json);
        title = json.optString("title", "");
        // Only 1 counts as confirmed; a missing key or any other number gives false.
        confirmedStatus = json.optInt("confirmedStatus", 0) == 1;
        planId = json.optInt("planId", 0);
        itemId = json.optInt("itemId", 0);
        patientId = json.optInt("patientId", 0);
    }

    public String getTitle() {
        return title;
    }

    public boolean isConfirmed() {
        return confirmedStatus;
    }

    public int getPlanId() {
        return planId;
    }

    public int getItemId() {
        return itemId;
    }

    /**
     * Changes only this object; the new value reaches JSON on the next toJson call.
     */
    public void setConfirmed(boolean confirmed) {
        this.confirmedStatus = confirmed;
    }

    public int getPatientId() {
        return patientId;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("title", title);
        json.put("confirmedStatus", confirmedStatus ? 1 : 0);
        json.put("planId", planId);
        json.put("itemId", itemId);
        json.put("patientId", patientId);
        return json;
    }

    /** The message text that comes with the plan item. */
    public String getDescription() {
        // The description is the message content from the superclass, not the title.
        return getContent();
    }
}
