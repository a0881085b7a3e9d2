/*
 * Opens a picker with two tabs of TreatExam templates, CustomSelectExamFragment on the left and
 * MineCustomSelectExamFragment on the right, and returns the choice by request code. Its only
 * entry point, startWithBundle, takes ready TreatExam items, fixes the selected id at 0 and sends
 * no disease id, so neither fragment receives one from this class.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.TreatExam;
import com.lanmelix.mobdoc.doc.fragment.BaseSelectFragment;
import com.lanmelix.mobdoc.doc.fragment.CustomSelectExamFragment;
import com.lanmelix.mobdoc.doc.fragment.MineCustomSelectExamFragment;

import java.util.ArrayList;

/**
 * 自定义问卷模版
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_confirm,
    titleRes = R.string.questionnaire_survey_text)
public class ExamCustomTplTabActivity extends ExamTplTabActivity {

  public static void startWithBundle(Activity activity, ArrayList<TreatExam> exams,
      int requestCode) {
    // The selected id is always 0 here, since callers cannot pass one.
    Bundle bundle = buildBundle(0, exams);
    activity.startActivityForResult(
        new Intent(activity, ExamCustomTplTabActivity.class).putExtra(
            "selected_bundle_tag", bundle), requestCode);
  }

  @Override
  protected BaseSelectFragment<TreatExam> createLeftFragment() {
    return new CustomSelectExamFragment();
  }

  @Override
  protected BaseSelectFragment<TreatExam> createRightFragment() {
    return new MineCustomSelectExamFragment();
  }
}
