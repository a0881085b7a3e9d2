/*
 * Patient version of the sub-category list. It builds a SubCategoryRequest from the stored
 * category id, and createIntent also adds a "patient_id" extra.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;

import com.lanmelix.mobdoc.doc.request.EducationCategoryRequest;
import com.lanmelix.mobdoc.doc.request.SubCategoryRequest;

public class SubPtnEduClassActivity extends PtnEduClassActivity {

    public static Intent createIntent(Context context, int categoryId, int patientId) {
        return new Intent(context, SubPtnEduClassActivity.class)
                .putExtra("id", categoryId).putExtra("patient_id", patientId);
    }

    @Override
    protected EducationCategoryRequest createListRequest() {
        // A missing "id" extra defaults to 0.
        int id = getIntent().getIntExtra("id", 0);
        return new SubCategoryRequest(id);
    }
}
