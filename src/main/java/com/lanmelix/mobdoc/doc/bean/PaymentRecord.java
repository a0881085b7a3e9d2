/*
 * Chat message for a payment. After ChatMessage2 parses the shared fields, the constructor adds
 * the patient, order, amount and remark fields, each 0 or "" when absent, and exposes them through
 * plain getters.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 病历支付记录
 */
public class PaymentRecord extends ChatMessage2 {

    private int patientId;//患者id
    private String patientName;//患者姓名
    private String patientHeadIconPath;//患者头像路径
    private String paymentOrderNo;//支付订单号
    private double amount;//充值金额
    private String remark;//备注

    public PaymentRecord(JSONObject json) throws JSONException {
        super(json);
        patientId = json.optInt("patientId", 0);
        patientName = json.optString("patientName", "");
        patientHeadIconPath = json.optString("patientHeadIconPath", "");
        paymentOrderNo = json.optString("paymentOrderNo", "");
        // optDouble gives 0.0 both for a missing amount and for a value that cannot be read as a
        // number, so a 0 does not show that the key was present.
        amount = json.optDouble("amount", 0);
        remark = json.optString("remark", "");
    }

    public int getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientHeadIconPath() {
        return patientHeadIconPath;
    }

    public String getPaymentOrderNo() {
        return paymentOrderNo;
    }

    public double getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }
}
