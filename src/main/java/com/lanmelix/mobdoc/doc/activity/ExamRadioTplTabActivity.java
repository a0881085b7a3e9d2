/*
 * Opens a two-tab template picker for radio-style exam selection, seeded with items the caller
 * already chose. The static entry points turn Medicine objects into TreatExam beans, pack them
 * with buildBundle together with the disease id into the intent, and start the screen for a
 * result. On creation the disease id is read back, the inherited setup runs, and the add button is
 * hidden. createLeftFragment and createRightFragment supply the tab contents, with the left one
 * scoped to the disease id.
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
import com.lanmelix.mobdoc.doc.fragment.ComRadioExamFragment;
import com.lanmelix.mobdoc.doc.fragment.MineRadioExamFragment;

import java.util.ArrayList;

@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_confirm, titleRes = R.string.questionnaire_survey_text)
public class ExamRadioTplTabActivity extends ExamTplTabActivity {

    /**
     * Disease id from the "disease_id" extra; it is 0 when the extra is absent.
     */
    private int diseaseId;

    /**
     * Same as startWithBeans with actionStart fixed at 0.
     */
    public static void start(Activity activity, int diseaseId, int requestCode, ArrayList<Medicine> medicines) {
        startWithBeans(activity, 0, diseaseId, requestCode, medicines);
    }

    public static void startWithBeans(Activity activity, int actionStart, int diseaseId, int requestCode, ArrayList<Medicine> medicines) {
        // Sized to the input list. A null list yields an empty selection instead of an exception.
        ArrayList<TreatExam> examBeans = new ArrayList<>(medicines == null ? 0 : medicines.size());
        if (medicines != null) {
            for (Medicine medicine : medicines) {
                // Each Medicine keeps its id, name and period. The other constructor arguments are
                // fixed at false, "" and true for every entry.
                examBeans.add(new TreatExam(medicine.getId(), medicine.getName(), false, "", medicine.getPeriod(), true));
            }
        }
        startWithExams(activity, examBeans, actionStart, diseaseId, requestCode);
    }

    public static void startWithExams(Activity activity, ArrayList<TreatExam> treatExams, int actionStart, int diseaseId, int requestCode) {
        Bundle bundle = buildBundle(actionStart, treatExams);
        activity.startActivityForResult(new Intent(activity, ExamRadioTplTabActivity.class)
                .putExtra("disease_id", diseaseId)
                .putExtra("selected_bundle_tag", bundle), requestCode);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Assigned before super.initViews, so the value is already set if the inherited setup
        // calls createLeftFragment.
        diseaseId = getIntent().getIntExtra("disease_id", 0);
        super.initViews(savedInstanceState);
        View addView = findViewById(R.id.common_add_id);
        if (addView != null) {
            addView.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseSelectFragment<TreatExam> createLeftFragment() {
        return ComRadioExamFragment.newInstance5(diseaseId);
    }

    @Override
    protected BaseSelectFragment<TreatExam> createRightFragment() {
        return new MineRadioExamFragment();
    }
}
