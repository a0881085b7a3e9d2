/*
 * Opens a two-tab education template picker. The left fragment is built for a disease id and the
 * right fragment is MineSelectChmEduFragment. The static starters turn treatment periods into
 * TreatEdu selections and bundle them with the patient id through the parent's buildBundle. They
 * then start the screen for a result, with the disease id as a separate extra. initViews reads
 * that disease id before handing control to the parent, which asks this class for its two
 * fragments.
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
import com.lanmelix.mobdoc.doc.fragment.ComSelectChmEduExpFragment;
import com.lanmelix.mobdoc.doc.fragment.MineSelectChmEduFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择教育模板的Activity
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_confirm,
        titleRes = R.string.common_education)
public class EduChmTplTabActivity extends EduTplTabActivity {

    /**
     * Disease id from the "disease_id" extra, 0 when missing; it is passed to the left fragment.
     */
    private int mDiseaseId;

    public static void startWithEducations(Activity activity,
                                           List<TreatmentPeriod> followups,
                                           int patientId,
                                           int diseaseId,
                                           int requestCode) {
        // A null list gives an empty ArrayList, so start always receives a non-null list.
        int size = followups == null ? 0 : followups.size();
        ArrayList<TreatEdu> educations = new ArrayList<>(size);
        if (followups != null) {
            for (TreatmentPeriod followup : followups) {
                // Each period becomes a TreatEdu carrying its id, name and period, with false and
                // an empty string in the two middle arguments.
                educations.add(new TreatEdu(followup.getId(), followup.getName(), false, "",
                        followup.getPeriod()));
            }
        }

        start(activity, educations, patientId, diseaseId, requestCode);
    }

    public static void start(Activity activity, ArrayList<TreatEdu> educations,
                             int patientId, int diseaseId, int requestCode) {
        // The selections and the patient id travel together in one Bundle under
        // "selected_bundle_tag".
        Bundle bundle = buildBundle(patientId, educations);
        Intent intent = new Intent(activity, EduChmTplTabActivity.class)
                .putExtra("selected_bundle_tag", bundle)
                .putExtra("disease_id", diseaseId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Read before super.initViews so the value is already set if the parent builds its
        // fragments during its own initViews.
        mDiseaseId = getIntent().getIntExtra("disease_id", 0);
        super.initViews(savedInstanceState);
    }

    @Override
    protected BaseSelectFragment<TreatEdu> createLeftFragment() {
        return ComSelectChmEduExpFragment.newInstance(mDiseaseId);
    }

    @Override
    protected BaseSelectFragment<TreatEdu> createRightFragment() {
        return new MineSelectChmEduFragment();
    }
}
