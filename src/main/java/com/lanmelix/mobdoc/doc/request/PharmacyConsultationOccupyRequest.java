/*
 * Asks to occupy a pharmacy consultation by id and parses the reply's result field as an integer.
 * The request also registers itself as a response callback. On a reply, when a DrugPatient was
 * given, it adds one local PHARMACY_TXT record carrying the remark. It skips this if a reply
 * already exists for that patient, the current user and the consultation.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.DrugPatient;
import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.PlanItem3;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PharmacyConsultationOccupyRequest extends BaseApiRequest<Integer> implements GenericJsonRequest.ResponseCallback<Integer> {
    private int consultationId;
    // 用于响应时写入消息记录
    private DrugPatient drugPatient;
    private String remark;

    public PharmacyConsultationOccupyRequest(int consultationId, DrugPatient drugPatient, String remark, RequestContext failureListener, RequestTag responseHandler, ResponseListener<? super Integer> callback) {
        super(201, failureListener, responseHandler, callback, true, false);
        this.consultationId = consultationId;
        this.drugPatient = drugPatient;
        this.remark = remark;
        // Registering in the constructor means the local record check runs for every reply this
        // request gets.
        addResponseCallback(this);
    }

    @Override
    protected String getPath() {
        return "doctor/pharmacy-consultation/occupy";
    }

    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {
        jsonObject.put("consultationId", consultationId);
    }

    @Override
    protected Integer parseObject(JSONObject jsonObject) throws JSONException {
        return parseOccupyResult(jsonObject);
    }

    /**
     * 解析占用结果
     */
    protected Integer parseOccupyResult(JSONObject jsonObject) throws JSONException {
        // A missing or non-numeric result yields 0.
        return jsonObject.optInt("result", 0);
    }

    public int getConsultationId() {
        return consultationId;
    }

    public DrugPatient getDrugPatient() {
        return drugPatient;
    }

    @Override
    public void onResponse(String body, ApiResponse<Integer> resp, boolean forCache) {
        // 尚无对应记录时写入一条消息
        if (drugPatient != null) {
            int meId = AppManager.initImageLoader().registerListeners().getId();
            // The count check keeps repeated replies from adding a second record for the same
            // patient, user and consultation.
            if (DbHelper.getInstance().getReplyCount(drugPatient.getId(), meId, consultationId) < 1) {
                PlanItem3 temp = new PlanItem3(drugPatient.getId(), meId, 0, System.currentTimeMillis(),
                        System.currentTimeMillis(),
                        MessageType.PHARMACY_TXT, remark, "", MediaStatus.SUCCESS.getCode(), consultationId);
                DbHelper.getInstance().saveReply(temp);
            }
        }
    }
}
