/*
 * Abstract base for exam template tab screens that pick TreatExam items. It runs the inherited
 * selection setup and then hides the add button when the layout has one.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.TreatExam;

public abstract class ExamTplTabActivity extends SelectedTplTabActivity<TreatExam> {
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        View addView = findViewById(R.id.common_add_id);
        if (addView != null) {
            addView.setVisibility(View.GONE);
        }
    }
}
