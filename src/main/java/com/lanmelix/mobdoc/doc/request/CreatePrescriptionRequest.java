/*
 * Submits a new prescription to doctor/prescription/create and returns the id the server assigns.
 * The constructor keeps the form values. fillData nests them under one "prescription" object, with
 * one "recipes" entry per DrugSpec, and parseObject reads the id back.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.DrugSpec;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreatePrescriptionRequest extends BaseApiRequest<Integer> {

    private int questionId;
    private String diagnosis;
    private long startTime;
    private List<DrugSpec> drugSpecs;
    private String remark;
    private String effectiveTime;

    public CreatePrescriptionRequest(int questionId, String diagnosis, long startTime, List<DrugSpec> drugSpecs,
                                     String remark, String effectiveTime,
                                     RequestContext context, RequestTag tag,
                                     ResponseListener<? super Integer> listener) {
        super(112, context, tag, listener, true, false);
        this.questionId = questionId;
        this.diagnosis = diagnosis;
        this.startTime = startTime;
        // A null drug list is replaced by an empty one, so the loop in fillData can run
        // unconditionally and send an empty recipes array.
        this.drugSpecs = drugSpecs == null ? new ArrayList<DrugSpec>(0) : drugSpecs;
        this.remark = remark;
        this.effectiveTime = effectiveTime;
    }

    @Override
    protected Integer parseObject(JSONObject data) throws JSONException {
        return parsePrescriptionId(data);
    }

    protected Integer parsePrescriptionId(JSONObject data) throws JSONException {
        // Falls back to 0 when prescriptionId is absent or cannot be read as a number.
        return data.optInt("prescriptionId", 0);
    }

    @Override
    protected String getPath() {
        return "doctor/prescription/create";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // Builds {"prescription":{questionId, diagnosis, startTime, remark, effectiveTime,
        // recipes:[...]}}; with org.json, putting a null value removes the key, so a null
        // diagnosis, remark or effectiveTime is simply left out.
        JSONObject prescriptionJson = new JSONObject();
        prescriptionJson.put("questionId", questionId);
        prescriptionJson.put("diagnosis", diagnosis);
        prescriptionJson.put("startTime", startTime);
        prescriptionJson.put("remark", remark);
        prescriptionJson.put("effectiveTime", effectiveTime);

        JSONArray recipesJson = new JSONArray();
        for (DrugSpec drugSpec: drugSpecs) {
            JSONObject drugSpecJson = new JSONObject();
            // The DrugSpec id goes out under the key skuId, and recipes keeps the order of
            // drugSpecs.
            drugSpecJson.put("skuId", drugSpec.getId());
            drugSpecJson.put("drugName", drugSpec.getDrugName());
            drugSpecJson.put("specification", drugSpec.getSpecification());
            drugSpecJson.put("amount", drugSpec.getAmount());
            drugSpecJson.put("timesPerDay", drugSpec.getTimesPerDay());
            drugSpecJson.put("amountEveryTime", drugSpec.getAmountEveryTime());
            drugSpecJson.put("unit", drugSpec.getUnit());
            drugSpecJson.put("useTime", drugSpec.getUseTime());
            drugSpecJson.put("usage", drugSpec.getUsage());
            drugSpecJson.put("remark", drugSpec.getRemark());

            recipesJson.put(drugSpecJson);
        }
        prescriptionJson.put("recipes", recipesJson);

        data.put("prescription", prescriptionJson);
    }

}
