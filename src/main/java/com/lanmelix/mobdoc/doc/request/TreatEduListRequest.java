package com.lanmelix.mobdoc.doc.request;

/**
 * doctor/education/patient/list
 * 某病种的患者宣教列表(类型 1)
 */
public class TreatEduListRequest extends PatientEducationListRequest {

    public TreatEduListRequest(int diseaseId) {
        super(diseaseId, 1);
    }
}
