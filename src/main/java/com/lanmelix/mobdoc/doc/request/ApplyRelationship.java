package com.lanmelix.mobdoc.doc.request;

/**
 * doctor/patient/get-apply-info
 * 患者发来加好友申请: 取回申请信息, 附言随请求保存
 */
public class ApplyRelationship extends PatientApplyInfoRequest {

    private String remarks;

    public ApplyRelationship(int patientId, String remarks) {
        super(patientId, null, null);
        this.remarks = remarks;
    }

    public String getRemarks() {
        return remarks;
    }
}
