/*
 * Fetches one pharmacy consultation by id and saves the returned patient to the local database.
 * The four constructors chain down to the last, which fills in null for any context, tag or
 * listener not given and registers the request as its own response callback. onResponse then
 * stores the parsed DrugPatient when it is non-null.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.DrugPatient;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PharmacyConsultationDetailRequest extends BaseApiRequest implements
        BaseRequest.ResponseCallback<DrugPatient> {

    private int consultationId;

    public PharmacyConsultationDetailRequest(int consultationId) {
        this(consultationId, null);
    }

    public PharmacyConsultationDetailRequest(int consultationId,
                                             ResponseListener<? super DrugPatient> listener) {
        this(consultationId, null, listener);
    }

    public PharmacyConsultationDetailRequest(int consultationId, RequestContext context,
                                             ResponseListener<? super DrugPatient> listener) {
        this(consultationId, context, null, listener);
    }

    public PharmacyConsultationDetailRequest(int consultationId, RequestContext context,
                                             RequestTag tag, ResponseListener<? super DrugPatient> listener) {
        super(177, context, tag, listener, true, false);
        this.consultationId = consultationId;
        // Registering here means an instance built through any constructor writes its result to
        // the database.
        addResponseCallback(this);
    }

    @Override
    protected DrugPatient parseObject(JSONObject json) throws JSONException {
        return new DrugPatient(json);
    }

    @Override
    protected String getPath() {
        return "ddys/pharmacy-consultation/get-by-id";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("consultationId", consultationId);
    }

    @Override
    public void onResponse(String url, ApiResponse<DrugPatient> response, boolean forCache) {
        // The data is saved regardless of forCache, so a cached response is written to the
        // database as well.
        DrugPatient patient = response.getData();
        if (patient != null) {
            DbHelper.getInstance().saveDrugPatient(patient);
        }
    }
}
