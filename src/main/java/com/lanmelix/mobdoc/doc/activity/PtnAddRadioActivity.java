/*
 * Radiotherapy plan editor for one patient. The confirm button builds a TreatmentPlan2 from the
 * form. First it checks the name, then each preparation note when preparation is selected, and
 * then the start time. submitPlan sends the plan with RadioPlanSaveRequest. When request code 26
 * comes back, this class logs an analytics event and opens the patient's plan screen with the new
 * id, then finishes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.PrepareNote;
import com.lanmelix.mobdoc.doc.bean.TreatmentPlan2;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RadioPlanSaveRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.ArrayList;
import java.util.List;

public class PtnAddRadioActivity extends AddRadioActivity implements ResponseListener<Object>
{
    /**
     * Filled by checkPatientId from the intent extra; -1 when it is absent.
     */
    protected int patientId;

    public static void start(Context context, int patientId)
    {
        if (patientId >= 0)
        {
            // The disease_id extra is whatever DbHelper.getContactFlag returns for the patient.
            final int diseaseId = DbHelper.getInstance().getContactFlag(patientId);
            Intent i = new Intent(context, PtnAddRadioActivity.class)
                    .putExtra("disease_id", diseaseId)
                    .putExtra("patient_id", patientId);
            context.startActivity(i);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        super.initViews(savedInstanceState);
        // checkPatientId itself shows the toast and finishes when the id is missing.
        if (!checkPatientId())
        {

        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.right_text_id:
                // hide soft input mode
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard first, so toasts and focus changes below are not hidden by
                // it.
                manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // A null or blank name stops the save and moves focus to the name field.
                String name = planNameEdit.getText() == null ? "" : planNameEdit.getText()
                        .toString().trim();
                if (TextUtils.isEmpty(name))
                {
                    showToast(getString(R.string.require_name_for_treatment_plan));
                    planNameEdit.requestFocus();
                } else
                {
                    // Preparation notes count only when the preparation row is selected; otherwise
                    // an empty list is sent.
                    List<PrepareNote> prepareNotes = (preparationLayout.isSelected() ? adapter.getItems() : new ArrayList<PrepareNote>(
                            0));

                    // The first note with a missing name, with the execute date equal to the
                    // constant below, or with no education stops the save with its own toast.
                    for (PrepareNote p : prepareNotes)
                    {
                        if (TextUtils.isEmpty(p.getName()))
                        {
                            showToastRes(R.string.require_preparation_name_for_radio);
                            return;
                        } else if (p.getExecuteDate() == -1234567891286413312L)
                        {
                            showToastRes(R.string.require_preparation_time_for_radio);
                            return;
                        } else if (p.getEducations() == null || p.getEducations().isEmpty())
                        {
                            showToastRes(R.string.require_preparation_education_for_radio);
                            return;
                        }
                    }
                    // The same constant used for preparation dates marks a start time that cannot
                    // be used.
                    long startTime = getStartTime();
                    if (startTime == -1234567891286413312L)
                    {
                        showToastRes(R.string.require_start_time_input);
                    } else
                    {
                        // The tag is raised by one to give the count; for example, a tag of 2
                        // gives 3. No tag gives 0.
                        int totalExecuteTime = timesText.getTag() == null ? 0
                                : (Integer) timesText.getTag() + 1;
                        // The disease name sent comes from the local contact alias for diseaseId.
                        String diseaseName = DbHelper.getInstance().getContactAlias(
                                diseaseId);
                        // Each picker keeps its list in its view's tag; an untouched picker sends
                        // an empty list.
                        List questionnaires = questionnaireText.getTag() == null ? new ArrayList(
                                0) : (List) questionnaireText.getTag();
                        List educations = educationText.getTag() == null ? new ArrayList(
                                0) : (List) educationText.getTag();
                        List examTags = checkItemText.getTag() == null ? new ArrayList(
                                0) : (List) checkItemText.getTag();
                        boolean asyncTpl = asyncToTemplateView.isSelected();
                        // Uses the duration row's tag as the template id only when it is an
                        // Integer, and 0 otherwise.
                        int templateId = durationLayout.getTag() instanceof Integer ? (Integer) durationLayout
                                .getTag() : 0;
                        boolean needPre = preparationLayout.isSelected();
                        submitPlan(new TreatmentPlan2(patientId, name, diseaseId, diseaseName, startTime, totalExecuteTime, questionnaires, educations, examTags, prepareNotes, asyncTpl, templateId, needPre));
                    }
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onResult(Object result, int reqCode, BaseApiRequest request)
    {
        // Only code 26 is handled here, and other request codes are ignored. The result is taken
        // as the new plan's Integer id.
        switch (reqCode)
        {
            case 26:
                Analytics.trackEvent(this, "patient_data_tracking", "patient_radio_plan_added");
                showToastRes(R.string.common_success_to_add);
                int id = ((Integer) result).intValue();
                PtnTreatPlanActivity.launchWithScore(this, patientId, id);
                finish();
                break;
        }
    }

    /**
     * Returns false and finishes the screen when the intent has no patient id, or one below 0.
     */
    protected boolean checkPatientId()
    {
        this.patientId = getIntent().getIntExtra("patient_id", -1);
        boolean ok = this.patientId > -1;
        if (!ok)
        {
            showToastRes(R.string.common_need_id);
            finish();
        }
        return ok;
    }

    /**
     * Subclasses can override this to send the plan another way; here the activity serves as
     * context and both callbacks.
     */
    protected void submitPlan(TreatmentPlan2 newPlan)
    {
        new RadioPlanSaveRequest(newPlan, this, this, this).execute();
    }
}
