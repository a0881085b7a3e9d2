/*
 * Runs the category education lookup against the disease endpoint; the disease id still travels
 * under the categoryId key.
 */
package com.lanmelix.mobdoc.doc.request;

public class EducationByDiseaseRequest extends EducationByCategoryRequest {

    public EducationByDiseaseRequest(int diseaseId) {
        super(diseaseId);
    }

    @Override
    protected String getPath() {
        return "education/find-by-disease";
    }
}
