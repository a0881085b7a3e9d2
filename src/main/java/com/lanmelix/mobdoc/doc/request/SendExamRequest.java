/*
 * Sends a survey template to a patient and records it in the chat. fillData posts the patient id
 * and template id, and two extra status codes count as success besides the base ones. onResponse
 * is registered in the constructor; it writes a local EXAM message to that patient and updates the
 * conversation list.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.ExamTemplate;
import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * doctor/exam/patient/send
 * 发送调查表
 */
public class SendExamRequest extends BaseApiRequest implements GenericJsonRequest.ResponseCallback<Void> {

    private int patientId;
    private ExamTemplate examTemplate;

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseResult(jsonObject);
    }

    public SendExamRequest(RequestContext context, RequestTag tag, ResponseListener<? super Void> listener,
                           int patientId, ExamTemplate examTemplate) {
        super(52, context, tag, listener);
        this.patientId = patientId;
        this.examTemplate = examTemplate;
        addResponseCallback(this);
    }

    protected Void parseResult(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/exam/patient/send";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("patientId", patientId);
        json.put("examTemplateId", examTemplate.getId());
    }

    @Override
    protected boolean isSuccessCode(int statusCode) {
        // Statuses 20021 and 20022 are accepted in addition to whatever the base class treats as
        // success.
        return statusCode == 20021 || statusCode == 20022 || super.isSuccessCode(statusCode);
    }

    @Override
    public void onResponse(String url, ApiResponse<Void> response, boolean forCache) {
        long currentTime = System.currentTimeMillis();
        // Start and end both use the same current time. The title embeds the template's scope, the
        // remark holds the template's toString form, and the status is set to SUCCESS.
        ScheduleItem scheduleItem = new ScheduleItem(patientId, currentTime, currentTime,
                MessageType.EXAM, String.format("系统已发送调查表 : %s", examTemplate.getScope()), examTemplate.toString(),
                MediaStatus.SUCCESS.getCode());
        DbHelper.getInstance().saveMessage(scheduleItem);
        //更新会话列表
        DbHelper.getInstance().addMessage(scheduleItem.getSubjectId(),
                scheduleItem.getStartTime(), scheduleItem.getEndTime(),
                scheduleItem.getTitle(), false);
    }
}
