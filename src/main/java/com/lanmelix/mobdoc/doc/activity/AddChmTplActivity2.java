/*
 * Sets up a form for adding a chemotherapy template with a chosen diagnosis. It reuses the form
 * from AddChmTplActivity, hides its extra view and turns diseaseView into a diagnosis picker. A
 * click on the common_left_id view opens DiseaseTemplateActivity with request 1041, and the
 * returned Disease becomes diseaseView's tag. On confirm, the tags of several views and the
 * model's selected items are combined into a TreatmentPlan and sent by SubmitTreatmentTask. When
 * request 33 completes, the screen logs the event, shows a toast, sends two local refresh
 * broadcasts and finishes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ChmTemplateAdapter;
import com.lanmelix.mobdoc.doc.adapter.TemplateAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Disease;
import com.lanmelix.mobdoc.doc.bean.TreatItem;
import com.lanmelix.mobdoc.doc.bean.TreatmentPlan;
import com.lanmelix.mobdoc.doc.request.ChmModel;
import com.lanmelix.mobdoc.doc.request.RequestInfo;
import com.lanmelix.mobdoc.doc.request.SubmitTreatmentTask;
import com.lanmelix.mobdoc.doc.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_confirm, titleRes = R.string.title_add_chemotherapy_template)
public class AddChmTplActivity2 extends AddChmTplActivity {

    @Override
    protected TemplateAdapter createAdapter() {
        // The adapter gets the diseaseId current at creation time together with a new ChmModel; a
        // later diagnosis choice reaches the model through treatModel.setDiseaseId in
        // onActivityResult.
        return new ChmTemplateAdapter(diseaseId, this, dataList, new ChmModel());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Because diseaseView's clicks go to this class's onClick, it acts as the diagnosis
        // picker; the hint asks the user to choose one.
        extraView.setVisibility(View.GONE);
        diseaseView.setHint(R.string.chose_to_diagnose);
        diseaseView.setOnClickListener(this);
    }

    protected void submitTemplate(TreatmentPlan treatPlan) {
        // The activity is passed three times beside the plan, and the submit result is handled in
        // onRequestComplete.
        new SubmitTreatmentTask(treatPlan, this, this, this).execute();
    }

    @Override
    public void onRequestComplete(Object result, int requestCode, RequestInfo requestInfo) {
        switch (requestCode) {
            // Only request code 33 is handled; any other completion is ignored.
            case 33:
                trackAdded();
                showToastRes(R.string.common_success_to_add);
                // Both intents go through LocalBroadcastManager, so only receivers in this process
                // registered for these action strings see them.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("mine_template_refresh"));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("view_my_chemo_templates"));
                finish();
                break;
        }
    }

    protected void trackConfirmClick() {
        Analytics.track(this, "treatment_template_add", "treatment_template_add_confirm");
    }

    /**
     * The override is empty, so a failed load gets no response from this screen.
     */
    @Override
    protected void onLoadFailed(int requestType) {

    }

    protected void trackAdded() {
        Analytics.track(this, "treatment_template_add", "treatment_template_added");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1041:
                // On a cancelled result nothing changes, and an earlier diagnosis stays selected.
                if (resultCode == RESULT_OK) {
                    Disease disease = data.getParcelableExtra("disease_info");
                    if (disease != null) {
                        diseaseView.setText(disease.getName() == null ? "" : disease.getName());
                        diseaseView.setTag(disease);
                        // The field and the model are updated together so that a later confirm and
                        // the template list both use the new disease.
                        diseaseId = disease.getId();
                        treatModel.setDiseaseId(diseaseId);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left_id:
                startActivityForResult(new Intent(this, DiseaseTemplateActivity.class), 1041);
                break;
            case R.id.right_text_id:
                trackConfirmClick();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // The name is trimmed, so a name made only of spaces counts as empty and focus
                // goes back to the name field.
                String title = nameEdit.getText() == null ? "" : nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    showToast(getString(R.string.require_name_for_treatment_plan));
                    nameEdit.requestFocus();
                } else {
                    // The tag is set only by onActivityResult, so null means no diagnosis has been
                    // picked yet.
                    Disease disease = (Disease) diseaseView.getTag();
                    if (disease == null) {
                        showToast(getString(R.string.require_disease_info_for_treatment));
                        return;
                    }
                    // A view without a tag gives an empty list, so a plan can be submitted with no
                    // cycles or checks.
                    List cycles = periodView.getTag() == null ? new ArrayList<>(0)
                            : (List) periodView.getTag();
                    List<TreatItem> chmicals = treatModel.getSelectedItems();
                    List checks = itemsView.getTag() == null ? new ArrayList<>(0)
                            : (List) itemsView.getTag();
                    // With no interval tag the cycle defaults to 1; otherwise the stored Integer
                    // is converted by DateUtils.toCycle.
                    int cycle = intervalView.getTag() == null ? 1 : DateUtils.toCycle((Integer) intervalView.getTag());
                    // The disease id and name come from the tagged Disease object, not from the
                    // diseaseId field.
                    TreatmentPlan treatPlan = new TreatmentPlan(title, disease.getId(), disease.getName(), cycles,
                            chmicals, checks, cycle);
                    submitTemplate(treatPlan);
                }
                break;
            default:
                // Any other view id, including clicks on the cancel button, is handled by the
                // parent class.
                super.onClick(v);
                break;
        }
    }
}
