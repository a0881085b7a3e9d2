/*
 * Loads a patient's info and, once data arrives, records a local system message for that patient
 * and notifies the UI through local broadcasts. The parent response handling runs first. Then a
 * message entry and a ScheduleItem are written with the same timestamp, and "new_dd_message" and
 * "refresh_group" are broadcast.
 */
package com.lanmelix.mobdoc.doc.request;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.util.LogUtil;

public class NewPatientRequest extends PatientInfoRequest {
    private String content;
    private int messageType;
    public NewPatientRequest(int patientId, String content, int messageType) {
        super(patientId);
        // A null content is stored as an empty string, so the saved message text is never null.
        this.content = content == null ? "" : content;
        this.messageType = messageType;
    }

    @Override
    public void onResponse(String body, ApiResponse<Patient> resp, boolean forCache) {
        // The local writes below run for cached and network replies alike, since forCache is not
        // checked.
        super.onResponse(body, resp, forCache);
        Patient data = resp.getData();
        if (data != null) {
            try {
                // One timestamp serves as both times of each record and as the broadcast time_tag,
                // so all three agree.
                long curr = System.currentTimeMillis();
                DbHelper.getInstance().addMessage(data.getId(), curr, curr, content, true);
                DbHelper.getInstance().saveMessage(new ScheduleItem(data.getId(), AppManager.initImageLoader().registerListeners().getId(),
                        messageType,
                        curr, curr,
                        MessageType.SYSTEM, content, "", MediaStatus.SUCCESS.getCode()));
                LocalBroadcastManager.getInstance(AppManager.initImageLoader()).sendBroadcast(
                        new Intent("new_dd_message")
                                .putExtra("sender_id", data.getId())
                                .putExtra("time_tag", curr));
                LocalBroadcastManager.getInstance(AppManager.initImageLoader()).sendBroadcast(
                        new Intent("refresh_group"));
            } catch (RuntimeException e) {
                // Database or broadcast failures are logged and not rethrown, so they do not break
                // the response chain.
                LogUtil.error(String.format("NewPatientRequest RuntimeException : %s", e.getLocalizedMessage()));
            }
        }
    }
}
