/*
 * Shared base for the education pickers: it runs the generic TreatEdu selection-tab setup and then
 * hides the common add button.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.TreatEdu;

/**
 * 教育模版管理
 */
public abstract class EduTplTabActivity extends SelectedTplTabActivity<TreatEdu> {

  @Override
  public void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
    View viewById = findViewById(R.id.common_add_id);
    // The view may be absent from the layout, so the lookup result is checked for null before
    // hiding it.
    if (viewById != null) {
      viewById.setVisibility(View.GONE);
    }
  }
}
