package com.lanmelix.mobdoc.doc.request;

/**
 * doctor/exam-template/patient/list
 * 某病种的问卷模板列表
 */
public class TreatExamListRequest extends ExamTemplatePatientListRequest {

    public TreatExamListRequest(int diseaseId) {
        super(diseaseId);
    }
}
