/*
 * Adds a DrugPatientCallback to the consultation detail request. accept casts the result to
 * DrugPatient, lets the parent handle it first, then calls the callback if one was given; a null
 * callback is allowed.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.DrugPatient;

public class PharmacyConsultationDetailCallbackRequest extends PharmacyConsultationDetailRequest {

    private DrugPatientRequest.DrugPatientCallback callback;

    public PharmacyConsultationDetailCallbackRequest(int consultationId,
                                                     DrugPatientRequest.DrugPatientCallback callback) {
        super(consultationId);
        this.callback = callback;
    }

    @Override
    public void accept(Object result) {
        deliverPatient((DrugPatient) result);
    }

    public void deliverPatient(DrugPatient patient) {
        super.accept(patient);
        if (callback != null) {
            callback.onPatient(patient);
        }
    }
}
