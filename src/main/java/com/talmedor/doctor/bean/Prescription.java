/*
 * Builds a prescription from one JSON object and tolerates missing keys. Strings fall back to
 * empty, status parsing receives null, and editability is derived from the status unless the
 * object says otherwise. Absent arrays give empty lists, and each drug and disease entry is handed
 * to its own JSON constructor. After construction only the disease list can be replaced.
 */
package com.talmedor.doctor.bean;

import com.talmedor.doctor.model.ApprovalStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 问诊的处方笺：类型、审核状态、是否可修改、药品和诊断
 */
public class Prescription {

    private String prescriptionId;
    private String type;
    private ApprovalStatus status;
    private boolean editable;
    private List<DrugSpec> drugs;
    private List<DiseaseItem> diseases;

    /**
     * Without an "editable" key, a new or rejected prescription can still be edited.
     */
    public Prescription(JSONObject jsonObject) throws JSONException {
        // The id is read from "prescriptionId", then from "id", and otherwise becomes an empty
        // string.
        this.prescriptionId = jsonObject.optString("prescriptionId", jsonObject.optString("id", ""));
        this.type = jsonObject.optString("type", "");
        // An absent "status" key passes null to ApprovalStatus.parse.
        this.status = ApprovalStatus.parse(jsonObject.optString("status", null));
        // Any status other than NEW or REJECTED, including null, makes the fallback false.
        this.editable = jsonObject.optBoolean("editable",
                status == ApprovalStatus.NEW || status == ApprovalStatus.REJECTED);
        this.drugs = new ArrayList<DrugSpec>();
        JSONArray drugArray = jsonObject.optJSONArray("drugs");
        // A missing array leaves the list empty. An entry that is not an object makes
        // getJSONObject throw JSONException, which abandons the whole construction.
        if (drugArray != null) {
            for (int i = 0; i < drugArray.length(); i++) {
                drugs.add(new DrugSpec(drugArray.getJSONObject(i)));
            }
        }
        this.diseases = new ArrayList<DiseaseItem>();
        JSONArray diseaseArray = jsonObject.optJSONArray("diseases");
        if (diseaseArray != null) {
            for (int i = 0; i < diseaseArray.length(); i++) {
                diseases.add(new DiseaseItem(diseaseArray.getJSONObject(i)));
            }
        }
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public String getType() {
        return type;
    }

    public ApprovalStatus getStatus() {
        return status;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Returns the internal list itself, so a caller's changes show in this prescription.
     */
    public List<DrugSpec> getDrugs() {
        return drugs;
    }

    public List<DiseaseItem> getDiseases() {
        return diseases;
    }

    public void setDiseases(List<DiseaseItem> diseases) {
        this.diseases = diseases;
    }
}
