/*
 * Opens a picker with two tabs of TreatExam questionnaire templates for a disease and returns the
 * choice through startActivityForResult. start passes selected id 0 to startWithSelection, which
 * turns Medicine items into TreatExam items, and startWithBundle stores them via buildBundle under
 * "selected_bundle_tag" along with "disease_id". initViews reads the disease id before the base
 * setup so ComOperationExamFragment on the left receives it, then hides the common add button; the
 * right tab is a MineOperationExamFragment.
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
import com.lanmelix.mobdoc.doc.fragment.ComOperationExamFragment;

import java.util.ArrayList;

/**
 * 手术
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_confirm,
    titleRes = R.string.questionnaire_survey_text)
public class ExamOperationTplTabActivity extends ExamTplTabActivity {
  private int diseaseId;

  public static void start(Activity activity, int diseaseId, int requestCode,
      ArrayList<Medicine> medicines) {
    // No selection is given, so 0 is passed as the selected id.
    startWithSelection(activity, 0, diseaseId, requestCode, medicines);
  }

  public static void startWithSelection(Activity activity, int selectedId, int diseaseId,
      int requestCode, ArrayList<Medicine> medicines) {
    // A null medicine list gives an empty list, so the picker opens with no entries from
    // medicines.
    ArrayList<TreatExam> exams =
        new ArrayList<TreatExam>(medicines == null ? 0 : medicines.size());
    if (medicines != null) {
      for (Medicine medicine : medicines) {
        // Each TreatExam takes the medicine's id, name and period, plus false, an empty string and
        // true.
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
        new Intent(activity, ExamOperationTplTabActivity.class).putExtra(
            "disease_id", diseaseId).putExtra("selected_bundle_tag",
            bundle), requestCode);
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    // Defaults to 0 when the extra is absent; set before super.initViews so createLeftFragment
    // sees it if the base setup calls it.
    diseaseId = getIntent().getIntExtra("disease_id", 0);
    super.initViews(savedInstanceState);
    View viewById = findViewById(R.id.common_add_id);
    // Guarded because findViewById returns null when the layout lacks the add button.
    if (viewById != null) {
      viewById.setVisibility(View.GONE);
    }
  }

  @Override
  protected BaseSelectFragment<TreatExam> createLeftFragment() {
    return ComOperationExamFragment.newInstance4(diseaseId);
  }

  @Override
  protected BaseSelectFragment<TreatExam> createRightFragment() {
    return new MineOperationExamFragment();
  }
}
