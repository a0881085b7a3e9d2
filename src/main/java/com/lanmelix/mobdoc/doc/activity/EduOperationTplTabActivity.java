/*
 * Opens a picker with two tabs for education templates and returns the pick to the caller through
 * startActivityForResult. Callers can pass treatment periods, which start and startWithSelection
 * turn into TreatEdu items, or pass TreatEdu items straight to startWithBundle. Every path stores
 * the list and the selected id, packed by buildBundle, under "selected_bundle_tag", and stores the
 * disease id under "disease_id". When the screen is built, initViews reads the disease id back and
 * createLeftFragment passes it to ComSelectOpEduExpFragment, while the right tab is a
 * MineSelectOperationEduFragment.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.TreatEdu;
import com.lanmelix.mobdoc.doc.bean.TreatmentPeriod;
import com.lanmelix.mobdoc.doc.fragment.BaseSelectFragment;
import com.lanmelix.mobdoc.doc.fragment.ComSelectOpEduExpFragment;
import com.lanmelix.mobdoc.doc.fragment.MineSelectOperationEduFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 术后教育
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_confirm,
    titleRes = R.string.common_education)
public class EduOperationTplTabActivity extends EduTplTabActivity {
  private int diseaseId;

  /**
   * Passes selectedId 0, so no selected id is supplied beyond the default.
   */
  public static void start(Activity activity, int pid, int requestCode,
      List<TreatmentPeriod> periods) {
    startWithSelection(activity, 0, pid, requestCode, periods);
  }

  public static void startWithSelection(Activity activity, int selectedId, int pid,
      int requestCode, List<TreatmentPeriod> periods) {
    // The capacity matches the period count, and a null list gives an empty list, so the picker
    // still opens.
    ArrayList<TreatEdu> edus =
        new ArrayList<TreatEdu>(periods == null ? 0 : periods.size());
    if (periods != null) {
      for (TreatmentPeriod period : periods) {
        // Each period is copied as its id, name and period value, with the flag false and an empty
        // string.
        edus.add(new TreatEdu(period.getId(), period.getName(), false, "", period
            .getPeriod()));
      }
    }
    startWithBundle(activity, edus, selectedId, pid, requestCode);
  }

  public static void startWithBundle(Activity activity, ArrayList<TreatEdu> edus, int selectedId,
      int pid, int requestCode) {
    Bundle bundle = buildBundle(selectedId, edus);
    activity.startActivityForResult(
        new Intent(activity, EduOperationTplTabActivity.class).putExtra(
            "disease_id", pid).putExtra("selected_bundle_tag", bundle),
        requestCode);
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    // A missing extra defaults to 0; the field is set before super.initViews so createLeftFragment
    // reads the intent's value if the base class creates fragments there.
    diseaseId = getIntent().getIntExtra("disease_id", 0);
    super.initViews(savedInstanceState);
  }

  @Override
  protected BaseSelectFragment<TreatEdu> createLeftFragment() {
    return ComSelectOpEduExpFragment.newInstance7(diseaseId);
  }

  @Override
  protected BaseSelectFragment<TreatEdu> createRightFragment() {
    return new MineSelectOperationEduFragment();
  }
}
