/*
 * Requests in-hospital patient reminders for a date range. Both bounds are sent as given, and each
 * dataList entry is parsed into a DayReminders.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.DayReminders;

import org.json.JSONException;
import org.json.JSONObject;

public class InHospitalPatientByDateRequest extends JsonListRequest<DayReminders> {

    private String startDate;
    private String endDate;

    public InHospitalPatientByDateRequest(String startDate, String endDate) {
        // Turns on caching and state notification in the superclass.
        super(true, true);
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    protected DayReminders parseItem(JSONObject json) throws JSONException {
        return parseItem3(json);
    }

    /**
     * Hook so a subclass can change how one day's entry is built.
     */
    protected DayReminders parseItem3(JSONObject json) throws JSONException {
        return new DayReminders(json);
    }

    @Override
    protected String getPath() {
        return "doctor/in-hospital/patient/list";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("startDate", startDate);
        data.put("endDate", endDate);
    }
}
