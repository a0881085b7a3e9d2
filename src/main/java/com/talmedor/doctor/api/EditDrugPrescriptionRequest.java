/*
 * Sends one drug entry of a prescription to the edit endpoint. fillData flattens the DrugSpec into
 * the body along with the prescription id, the scene and the current user id. parseObject returns
 * null for any body, so the Void result carries no data.
 */
package com.talmedor.doctor.api;

import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.talmedor.doctor.bean.DrugSpec;

import org.json.JSONException;
import org.json.JSONObject;

public class EditDrugPrescriptionRequest extends BaseApiRequest {
    private String prescriptionId;
    /**
     * Kept after construction so getDrugSpec can return it later.
     */
    private DrugSpec drugSpec;
    private String scene;

    public EditDrugPrescriptionRequest(String scene, String prescriptionId, DrugSpec drugSpec,
                                       RequestContext context,
                                       RequestTag tag,
                                       ResponseListener<? super Void> responseListener) {
        super(1028, context, tag, responseListener);
        this.prescriptionId = prescriptionId;
        this.drugSpec = drugSpec;
        this.scene = scene;
    }

    /**
     * Ignores the data object; Void leaves nothing to build.
     */
    protected Void parseEmpty(JSONObject data) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "zhjk/inquiry/edit-drug-prescription";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("prescriptionId", prescriptionId);
        json.put("doctorId", AppManager.initImageLoader().registerListeners().getUserId());
        json.put("useCommonUsage", drugSpec.isUseCommonUsage());
        json.put("timesInTime", drugSpec.getTimesInTime());
        json.put("drugId", drugSpec.getId());
        // An amount below 1 is sent as 1: 0 becomes 1, -2 becomes 1, and 3 stays 3.
        json.put("amount", drugSpec.getAmount() >= 1 ? drugSpec.getAmount() : 1);
        json.put("unit", drugSpec.getUnit());
        json.put("remark", drugSpec.getRemark());
        json.put("scene", scene);
        // specification is sent only when it is non-empty. The other DrugSpec fields are sent as
        // they are, and any null object value among them drops its key.
        if (!TextUtils.isEmpty(drugSpec.getSpecification())) {
            json.put("specification", drugSpec.getSpecification());
        }
        json.put("amountInOneTime", drugSpec.getAmountInOneTime());
        json.put("operation", drugSpec.getOperation());
    }

    @Override
    protected Void parseObject(JSONObject data) throws JSONException {
        return parseEmpty(data);
    }

    public DrugSpec getDrugSpec() {
        return drugSpec;
    }
}
