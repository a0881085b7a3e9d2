/*
 * Shows the child categories of one education category. createIntent stores the category id, and
 * createListRequest builds a SubCategoryRequest from it.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;

import com.lanmelix.mobdoc.doc.request.EducationCategoryRequest;
import com.lanmelix.mobdoc.doc.request.SubCategoryRequest;

/**
 * 用于查看子教育分类
 */
public class SubEduClassActivity extends EduClassActivity{

    public static Intent createIntent(Context context, int categoryId) {
        return new Intent(context, SubEduClassActivity.class)
                .putExtra("id", categoryId);
    }
    @Override
    protected EducationCategoryRequest createListRequest() {
        // A missing "id" extra defaults to 0.
        int id = getIntent().getIntExtra("id", 0);
        return new SubCategoryRequest(id);
    }
}
