/*
 * Opens a picker with two tabs of TreatEdu templates for one disease and returns the result to the
 * calling activity by request code. Unlike the other education pickers it has no plain start
 * method: callers use startWithSelection with treatment periods or startWithBundle with ready
 * TreatEdu items. Both paths put the buildBundle result under "selected_bundle_tag" and the
 * disease id under "disease_id". initViews reads the id back for ComRadioRemindEduFragment in the
 * left tab; the right tab is a MyRadioEduRemindFragment.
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
import com.lanmelix.mobdoc.doc.fragment.ComRadioRemindEduFragment;
import com.lanmelix.mobdoc.doc.fragment.MyRadioEduRemindFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 放疗提醒
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_confirm,
    titleRes = R.string.common_education)
public class EduRemindRadioTplTabActivity extends EduTplTabActivity {
  private int diseaseId;

  public static void startWithSelection(Activity activity, int selectedId, int diseaseId,
      int requestCode, List<TreatmentPeriod> periods) {
    // Sized to the period count; null periods yield an empty list, so the screen opens with
    // nothing preselected from periods.
    ArrayList<TreatEdu> edus =
        new ArrayList<TreatEdu>(periods == null ? 0 : periods.size());
    if (periods != null) {
      for (TreatmentPeriod period : periods) {
        // Each period maps to a TreatEdu with its id, name and period, flag false and an empty
        // string.
        edus.add(new TreatEdu(period.getId(), period.getName(), false, "", period
            .getPeriod()));
      }
    }
    startWithBundle(activity, edus, selectedId, diseaseId, requestCode);
  }

  public static void startWithBundle(Activity activity, ArrayList<TreatEdu> edus, int selectedId,
      int diseaseId, int requestCode) {
    Bundle bundle = buildBundle(selectedId, edus);
    activity.startActivityForResult(
        new Intent(activity, EduRemindRadioTplTabActivity.class).putExtra(
            "disease_id", diseaseId).putExtra("selected_bundle_tag", bundle),
        requestCode);
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    // The disease id falls back to 0 when absent, and is stored before super.initViews so a
    // fragment created there receives it.
    diseaseId = getIntent().getIntExtra("disease_id", 0);
    super.initViews(savedInstanceState);
  }

  @Override
  protected BaseSelectFragment<TreatEdu> createLeftFragment() {
    return ComRadioRemindEduFragment.newInstance6(diseaseId);
  }

  @Override
  protected BaseSelectFragment<TreatEdu> createRightFragment() {
    return new MyRadioEduRemindFragment();
  }
}
