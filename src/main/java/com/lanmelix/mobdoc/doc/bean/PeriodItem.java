/*
 * A treatment period whose period text is converted through TreatFormat in both directions:
 * toRemindText when read from JSON and toBCode when written back by toJson. The copy constructor
 * and the explicit constructor take the period as given, without conversion.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.lanmelix.mobdoc.doc.util.TreatFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class PeriodItem extends TreatmentPeriod {

    public PeriodItem(TreatmentPeriod treatment) {
        this(treatment.getId(), treatment.getName(), treatment.getPeriod());
    }

    public PeriodItem(int id, String name, String period) {
        super(id, name, period);
    }

    public PeriodItem(JSONObject json) throws JSONException {
        super(json);
        setPeriod(TreatFormat.toRemindText(json.optString("period", "")));
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.remove("period");
        // Replaces the period written by the superclass with the form produced by toBCode.
        json.put("period", TreatFormat.toBCode(getPeriod()));
        return json;
    }

}
