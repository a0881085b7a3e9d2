/*
 * Reuses the education list screen but fetches by disease, passing the given id to
 * EducationByDiseaseRequest.
 */
package com.lanmelix.mobdoc.doc.activity;

import com.lanmelix.mobdoc.doc.request.EducationByCategoryRequest;
import com.lanmelix.mobdoc.doc.request.EducationByDiseaseRequest;

public class DiseaseEduListActivity extends ComEduListActivity {

	@Override
	protected EducationByCategoryRequest createRequest(int categoryId) {
		return new EducationByDiseaseRequest(categoryId);
	}
}
