/*
 * Models a plan template with an id, a name, a disease, and lists of operations, exams (held as
 * Medicine) and education periods, plus a list of disease id-name items. It is filled either from
 * explicit values or from a JSON object whose "list", "operationList", "exam" and "education"
 * arrays are converted element by element. toJson writes the template fields and the last three
 * arrays back under the same keys.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 疾病模板类,主要用来处理方案模板
 * 
 */
public class DiseaseTemplate implements ListedItems<IdNameItem> {
	
	/**
	 * Items read from the JSON "list" array. The explicit constructor leaves this list empty, and
	 * getItems returns it for ListedItems.
	 */
	private List<IdNameItem> diseaseItems;

    private int templateId, diseaseId;
    private String diseaseName, name;
    private List<OperationName> operations;
    private List<Medicine> exams;
    private List<TreatmentPeriod> educations;

    @SuppressWarnings("javadoc")
    public DiseaseTemplate(int templateId, String name, String diseaseName,
            int diseaseId, List<OperationName> ops, List<Medicine> exams,
            List<TreatmentPeriod> educations) {

        this.templateId = templateId;
        this.name = name;
        this.diseaseName = diseaseName;
        this.diseaseId = diseaseId;

        this.operations = ops;
        this.exams = exams;
        this.educations = educations;
        // An empty list keeps getItems non-null for templates built in code.
        this.diseaseItems = new ArrayList<IdNameItem>(0);
    }

	public DiseaseTemplate(JSONObject jo) throws JSONException {
		diseaseName = jo.optString("diseaseName", "");

		// diseaseItems will never be null.
		JSONArray ja = jo.optJSONArray("list");
		diseaseItems = new ArrayList<IdNameItem>(ja == null ? 0 : ja.length());
		
		if (ja != null) {
			final int count = ja.length();
			for (int i = 0; i < count; ++i) {
				JSONObject joItem = ja.optJSONObject(i);
				IdNameItem item = new IdNameItem(joItem);
				diseaseItems.add(item);
			}
		}


        // These keys default to 0 and an empty string; with an empty name, getName returns
        // diseaseName instead.
        this.templateId = jo.optInt("templateId", 0);
        this.name = jo.optString("name", "");
        this.diseaseId = jo.optInt("diseaseId", 0);
        
        JSONArray operation = jo.optJSONArray("operationList");
        // A missing array gives length 0, so the loop never touches the null array reference; the
        // same pattern repeats for "exam" and "education".
        int length = operation == null ? 0 : operation.length();

        this.operations = new ArrayList<OperationName>(length);
        for (int i = 0; i < length; i++) {
            JSONObject op = operation.optJSONObject(i);
            this.operations.add(new OperationName(op));
        }

        JSONArray exam = jo.optJSONArray("exam");
        length = exam == null ? 0 : exam.length();

        this.exams = new ArrayList<Medicine>(length);
        for (int i = 0; i < length; i++) {
            JSONObject ex = exam.optJSONObject(i);
            this.exams.add(new Medicine(ex));
        }

        JSONArray education = jo.optJSONArray("education");

        length = education == null ? 0 : education.length();

        this.educations = new ArrayList<TreatmentPeriod>(length);
        for (int i = 0; i < length; i++) {
            JSONObject edu = education.optJSONObject(i);
            this.educations.add(new TreatmentPeriod(edu));
        }
	}

	@Override
	public List<IdNameItem> getItems() {
		return diseaseItems;
	}
	
	/**
	 * The template's name; a disease group read from "list" has none and gives its disease name.
	 */
	@Override
	public String getName() {
		// A null name, which the explicit constructor allows, also falls back to diseaseName; any
		// non-empty name is returned as is.
		return name != null && name.length() > 0 ? name : diseaseName;
	}

    @SuppressWarnings("javadoc")
    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    @SuppressWarnings("javadoc")
    public int getTemplateId() {
        return templateId;
    }

    @SuppressWarnings("javadoc")
    public String getDiseaseName() {
        return diseaseName;
    }

    @SuppressWarnings("javadoc")
    public int getDiseaseId() {
        return diseaseId;
    }

    @SuppressWarnings("javadoc")
    public List<OperationName> getOperations() {
        return operations;
    }

    @SuppressWarnings("javadoc")
    public List<Medicine> getExams() {
        return exams;
    }

    @SuppressWarnings("javadoc")
    public List<TreatmentPeriod> getEducations() {
        return educations;
    }

    @SuppressWarnings("javadoc")
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // The keys match those the JSON constructor reads, so output from this method can be
        // parsed back; the "list" items are not written.
        json.put("templateId", this.templateId);
        json.put("name", this.name);
        json.put("diseaseId", this.diseaseId);
        json.put("diseaseName", this.diseaseName);

        JSONArray operation = new JSONArray();
        // A list can be null when the explicit constructor was given null; such a list is written
        // as an empty array.
        if (this.operations != null) {
            for (OperationName op : this.operations) {
                operation.put(op.toJson());
            }
        }
        json.put("operationList", operation);

        JSONArray exam = new JSONArray();
        if (this.exams != null) {
            for (Medicine ex : exams) {
                exam.put(ex.toJson());
            }
        }
        json.put("exam", exam);

        JSONArray education = new JSONArray();
        if (this.educations != null) {
            for (TreatmentPeriod e : educations) {
                education.put(e.toJson());
            }
        }
        json.put("education", education);
        return json;
    }

    /**
     * The template id.
     */
    public int getId() {
        return templateId;
    }
}
