/*
 * Starts a picker with two education-template tabs for a disease and delivers the choice back
 * through startActivityForResult. Treatment periods passed to start or startWithSelection become
 * TreatEdu items, and startWithBundle packs them with the selected id through buildBundle under
 * "selected_bundle_tag", next to "disease_id". On creation the disease id is read from the intent
 * and given to ComSelectRadioEduExpFragment in the left tab; the right tab is a
 * MineSelectRadioEduFragment.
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
import com.lanmelix.mobdoc.doc.fragment.ComSelectRadioEduExpFragment;
import com.lanmelix.mobdoc.doc.fragment.MineSelectRadioEduFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 放疗教育
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_confirm,
    titleRes = R.string.common_education)
public class EduRadioTplTabActivity extends EduTplTabActivity {
  private int diseaseId;

  /**
   * The caller gives no selection here, so startWithSelection receives 0 as the selected id.
   */
  public static void start(Activity activity, int did, int requestCode, List<TreatmentPeriod> periods) {
    startWithSelection(activity, 0, did, requestCode, periods);
  }

  public static void startWithSelection(Activity activity, int selectedId, int did,
      int requestCode, List<TreatmentPeriod> periods) {
    // A null period list becomes an empty TreatEdu list rather than a crash; the capacity equals
    // the input size.
    ArrayList<TreatEdu> edus =
        new ArrayList<TreatEdu>(periods == null ? 0 : periods.size());
    if (periods != null) {
      for (TreatmentPeriod period : periods) {
        // Each TreatEdu takes the period's id, name and period, with false and an empty string for
        // its other two values.
        edus.add(new TreatEdu(period.getId(), period.getName(), false, "",
            period.getPeriod()));
      }
    }
    startWithBundle(activity, edus, selectedId, did, requestCode);
  }

  public static void startWithBundle(Activity activity, ArrayList<TreatEdu> edus, int selectedId,
      int did, int requestCode) {
    Bundle bundle = buildBundle(selectedId, edus);
    activity.startActivityForResult(
        new Intent(activity, EduRadioTplTabActivity.class).putExtra(
            "disease_id", did).putExtra("selected_bundle_tag", bundle),
        requestCode);
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    // Defaults to 0 without the extra; it is assigned before super.initViews so the left fragment
    // factory sees it if the base class calls that factory during setup.
    diseaseId = getIntent().getIntExtra("disease_id", 0);
    super.initViews(savedInstanceState);
  }

  @Override
  protected BaseSelectFragment<TreatEdu> createLeftFragment() {
    return ComSelectRadioEduExpFragment.newInstance(diseaseId);
  }

  @Override
  protected BaseSelectFragment<TreatEdu> createRightFragment() {
    return new MineSelectRadioEduFragment();
  }
}
