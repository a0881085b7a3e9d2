package com.lanmelix.mobdoc.doc.request;

/**
 * /doctor/patient/get-info
 * 取回发消息的陌生患者的资料并存为联系人
 */
public class FetchUserInfo extends PatientInfoRequest {

    public FetchUserInfo(int patientId) {
        super(patientId);
    }
}
