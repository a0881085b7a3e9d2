/*
 * Looks up a drug patient first in the local database and, when nothing is stored, hands off to a
 * server request; a found record goes to super.onResult and then to the optional callback. The
 * background step reads by patientId, while the fallback request is built from status and the same
 * callback.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.DrugPatient;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

public class DrugPatientRequest extends ListenableRequest<DrugPatient> {

    private int status;
    private int patientId;
    private DrugPatientCallback callback;

    /**
     * Receives the resolved patient; on a local hit it is called from onResult after
     * super.onResult.
     */
    public interface DrugPatientCallback {
        void onPatient(DrugPatient p);
    }

    public DrugPatientRequest(int status, int patientId, DrugPatientCallback callback) {
        this.status = status;
        this.patientId = patientId;
        this.callback = callback;
    }

    @Override
    protected DrugPatient doInBackground2() {
        return queryLocalPatient();
    }

    @Override
    protected void onResult(DrugPatient result) {
        super.onResult(result);
        if (result == null) {
            // not cached locally, load it from the server
            PharmacyConsultationDetailCallbackRequest request =
                    new PharmacyConsultationDetailCallbackRequest(status, callback);
            request.execute();
            return;
        }

        // The callback may be null; a local result then reaches only super.onResult.
        if (callback != null) {
            callback.onPatient(result);
        }
    }

    protected DrugPatient queryLocalPatient() {
        return DbHelper.getInstance().getDrugPatient(patientId);
    }
}
