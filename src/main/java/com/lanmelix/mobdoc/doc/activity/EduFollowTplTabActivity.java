/*
 * Opens the follow-up variant of the two-tab education picker. ComFollowEduExpFragment is built
 * from a disease id for the left tab and MineFollowEduFragment fills the right tab. The static
 * starters convert treatment periods into TreatEdu selections and pack them with the patient id
 * via buildBundle. They launch the screen for a result, with the disease id in its own extra.
 * initViews stores the disease id before the parent's setup, which requests both fragments.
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
import com.lanmelix.mobdoc.doc.fragment.ComFollowEduExpFragment;
import com.lanmelix.mobdoc.doc.fragment.MineFollowEduFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择随访教育模板的Activity
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_confirm,
        titleRes = R.string.common_education)
public class EduFollowTplTabActivity extends EduTplTabActivity {

    /**
     * Holds the "disease_id" extra, or 0 if it was not supplied; used only when creating the left
     * fragment.
     */
    private int mDiseaseId;

    public static void startWithEducations(Activity activity,
                                           List<TreatmentPeriod> followups,
                                           int patientId,
                                           int diseaseId,
                                           int requestCode) {
        // A null followups list yields an empty ArrayList rather than null.
        int size = followups == null ? 0 : followups.size();
        ArrayList<TreatEdu> educations = new ArrayList<>(size);
        if (followups != null) {
            for (TreatmentPeriod followup : followups) {
                // Id, name and period are copied from each period; the TreatEdu is created with
                // false and an empty string for its other two values.
                educations.add(new TreatEdu(followup.getId(), followup.getName(), false, "",
                        followup.getPeriod()));
            }
        }

        start(activity, educations, patientId, diseaseId, requestCode);
    }

    public static void start(Activity activity, ArrayList<TreatEdu> educations,
                             int patientId, int diseaseId, int requestCode) {
        Bundle bundle = buildBundle(patientId, educations);
        Intent intent = new Intent(activity, EduFollowTplTabActivity.class)
                .putExtra("selected_bundle_tag", bundle).putExtra("disease_id", diseaseId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Assigned ahead of super.initViews, so it is in place if the parent creates the fragments
        // there.
        mDiseaseId = getIntent().getIntExtra("disease_id", 0);
        super.initViews(savedInstanceState);
    }

    @Override
    protected BaseSelectFragment<TreatEdu> createLeftFragment() {
        return ComFollowEduExpFragment.newInstance2(mDiseaseId);
    }

    @Override
    protected BaseSelectFragment<TreatEdu> createRightFragment() {
        return new MineFollowEduFragment();
    }
}
