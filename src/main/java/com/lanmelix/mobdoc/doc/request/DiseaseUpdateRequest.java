package com.lanmelix.mobdoc.doc.request;

/**
 * doctor/patient/update-disease
 * 修改患者的诊断和病程(请求编号 38)
 */
public class DiseaseUpdateRequest extends PatientDiseaseUpdateRequest {

    public DiseaseUpdateRequest(int patientId, int diseaseId, String diseaseName, String diseaseTerm,
                                ErrorListener errorListener) {
        super(patientId, diseaseId, diseaseName, diseaseTerm, null, null, null);
        addRequestErrorListener(errorListener);
    }
}
