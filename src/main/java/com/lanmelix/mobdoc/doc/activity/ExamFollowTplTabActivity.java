/*
 * Starts a picker with two tabs of TreatExam questionnaire templates for a disease and returns the
 * result to the caller by request code. startWithSelection maps Medicine items to TreatExam items,
 * and startWithBundle stores them with the selected id via buildBundle under "selected_bundle_tag"
 * and the disease id under "disease_id". initViews runs the base setup, hides the common add
 * button, then reads the disease id that createLeftFragment passes to ComFollowExamFragment; the
 * right tab is a MineFollowExamFragment.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Medicine;
import com.lanmelix.mobdoc.doc.bean.TreatExam;
import com.lanmelix.mobdoc.doc.fragment.BaseSelectFragment;
import com.lanmelix.mobdoc.doc.fragment.ComFollowExamFragment;
import com.lanmelix.mobdoc.doc.fragment.MineFollowExamFragment;

import java.util.ArrayList;

/**
 * 复诊
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_confirm,
    titleRes = R.string.questionnaire_survey_text)
public class ExamFollowTplTabActivity extends ExamTplTabActivity {
  private int diseaseId;

  public static void startWithSelection(Activity activity, int selectedId, int diseaseId,
      int requestCode, ArrayList<Medicine> medicines) {
    // An empty list is used when medicines is null; otherwise the capacity matches its size.
    ArrayList<TreatExam> exams =
        new ArrayList<TreatExam>(medicines == null ? 0 : medicines.size());
    if (medicines != null) {
      for (Medicine medicine : medicines) {
        // Copies each medicine's id, name and period, with false, an empty string and true as the
        // fixed remaining values.
        exams.add(new TreatExam(medicine.getId(), medicine.getName(), false, "",
            medicine.getPeriod(), true));
      }
    }
    startWithBundle(activity, exams, selectedId, diseaseId, requestCode);
  }

  public static void startWithBundle(Activity activity, ArrayList<TreatExam> exams,
      int selectedId, int diseaseId, int requestCode) {
    Bundle bundle = buildBundle(selectedId, exams);
    activity.startActivityForResult(
        new Intent(activity, ExamFollowTplTabActivity.class).putExtra(
            "disease_id", diseaseId).putExtra("selected_bundle_tag",
            bundle), requestCode);
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
    View viewById = findViewById(R.id.common_add_id);
    // The lookup can return null when the layout has no such view, so the button is hidden only if
    // present.
    if (viewById != null) {
      viewById.setVisibility(View.GONE);
    }
    // A missing extra leaves the disease id at 0.
    diseaseId = getIntent().getIntExtra("disease_id", 0);
  }

  @Override
  protected BaseSelectFragment<TreatExam> createLeftFragment() {

    return ComFollowExamFragment.newInstance3(diseaseId);
  }

  @Override
  protected BaseSelectFragment<TreatExam> createRightFragment() {
    return new MineFollowExamFragment();
  }
}
