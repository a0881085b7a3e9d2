/*
 * Exam list request for one patient, forwarding the patient id unchanged.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * doctor/exam/patient/list
 * 患者的问卷列表(分页)
 */
public class ExamRequest extends ExamSurveyListRequest {

    public ExamRequest(int patientId) {
        super(patientId);
    }
}
