/*
 * Builds a follow-up template from scratch on top of the parent template editor. It hides the
 * async toggle, turns the disease field into a picker, and appends a one-key-send bar. The picked
 * Disease is stored as the tag of diseaseNameView and in diseaseId, and buildTemplate reads that
 * tag, so a disease must be chosen before saving or sending. Saving runs buildTemplate, then
 * submitTemplate; a result with tag 43 logs analytics, shows a toast, sends two local broadcasts
 * and closes the screen. The small protected hooks let subclasses swap the request, the analytics
 * events and the toast.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.FollowUpRecordAdapter;
import com.lanmelix.mobdoc.doc.adapter.TreatTplAdapter6;
import com.lanmelix.mobdoc.doc.bean.Disease;
import com.lanmelix.mobdoc.doc.bean.Plan;
import com.lanmelix.mobdoc.doc.bean.PlanTemplateWrapper;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.fragment.AddPtnDlgFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.DefaultFollowupTemplatesLocalizedRequest;
import com.lanmelix.mobdoc.doc.request.FollowupTemplateSaveRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.doc.util.TreatFormat;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.List;

import org.json.JSONException;

public class AddRawFollowTplActivity extends AddFollowTplActivity implements ResponseListener<Object> {

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        asyncToggle.setVisibility(View.GONE);
        diseaseNameView.setHint(R.string.chose_to_diagnose);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.forward_icon);
        // setCompoundDrawables draws with the bounds the drawable already has, so without this
        // line the icon would have zero size and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        diseaseNameView.setCompoundDrawables(null, null, drawable, null);
        // Clicks on the disease field are handled by onClick below, together with the other
        // buttons.
        diseaseNameView.setOnClickListener(this);
        // The bar is inflated without a parent, so its root layout params are not applied; addView
        // below supplies full width and wrap-content height instead.
        View oneKeySendLayout = getLayoutInflater().inflate(R.layout.one_key_send_layout, null);
        oneKeySendLayout.findViewById(R.id.common_send_id).setOnClickListener(this);
        ViewGroup container = (ViewGroup) findViewById(R.id.container_id);
        container.addView(oneKeySendLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // buildTemplate reports invalid input by throwing a RuntimeException that carries a
        // localized message, and that message is shown as a toast. A JSONException from
        // serializing the template is only logged.
        try {
            switch (v.getId()) {
                case R.id.right_text_id:
                    // In this class this only logs an analytics event; subclasses override it.
                    dismissCurrentDialog();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // If validation fails, buildTemplate throws before submitTemplate runs, so no
                    // request is sent.
                    submitTemplate(buildTemplate());
                    break;
                case R.id.common_left_id:
                    // Request code 1041 is matched in onActivityResult, which reads the chosen
                    // disease.
                    startActivityForResult(new Intent(this, DiseaseTemplateActivity.class), 1041);
                    break;
                case R.id.common_send_id:
                    Analytics.onEvent(this, "treatment_chemo_template_details", "chemo_plan_one_click_send");
                    // With at least one contact, the template is serialized to a JSON string for
                    // the batch receiver screen. Otherwise a dialog prompts the user to add a
                    // patient, and its tag uses the current time so that each one is distinct.
                    if (DbHelper.getInstance().getContactCount() > 0) {
                        startActivity(FollowBatchReceiverActivity.createIntent(this, new PlanTemplateWrapper(buildTemplate()).toJson().toString()));
                    } else {
                        AddPtnDlgFragment fragment = new AddPtnDlgFragment();
                        fragment.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
                    }
                    break;
                default:
                    super.onClick(v);
                    break;
            }
        } catch (JSONException e) {
            LogUtil.error(e.getMessage());
        } catch (RuntimeException e) {
            showToast(e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1041:
                if (resultCode == RESULT_OK) {
                    // The whole Disease is kept as the view tag for buildTemplate, while its id
                    // goes to diseaseId and to the adapter so the list follows the new disease.
                    Disease disease = data.getParcelableExtra("disease_info");
                    if (disease != null) {
                        diseaseNameView.setText(disease.getName() == null ? "" : disease.getName());
                        diseaseNameView.setTag(disease);
                        diseaseId = disease.getId();
                        adapter.setType(diseaseId);
                    }
                }
                break;
        }
    }

    @Override
    public void onResult(Object result, int tag, BaseApiRequest request) {
        switch (tag) {
            // Tag 43 is the only one handled here. The two broadcasts let any listening screens
            // refresh their template lists before this one finishes.
            case 43:
                trackAdded();
                showSuccessToast();
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("mine_template_refresh"));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("view_my_follow_templates"));
                finish();
                break;
        }
    }

    @Override
    protected FollowUpRecordAdapter createAdapter() {
        // The adapter is built with the current diseaseId and a request for the default localized
        // follow-up templates.
        return new TreatTplAdapter6(diseaseId, this, listView, new DefaultFollowupTemplatesLocalizedRequest());
    }

    protected void submitTemplate(Plan plan) {
        new FollowupTemplateSaveRequest(plan, this, this, this).execute();
    }

    protected void dismissCurrentDialog() {
        Analytics.onEvent(this, "FUPtemplate_add", "FUPtemplate_add_confirm");
    }

    protected void trackAdded() {
        Analytics.onEvent(this, "FUPtemplate_add", "FUPtemplate_added");
    }

    protected void showSuccessToast() {
        showToastRes(R.string.common_success_to_add);
    }

    /**
     * Checks run in this order: a name, a disease, at least one treatment item, and a time on the
     * first item. The first check that fails throws a RuntimeException with its localized message.
     * The name is trimmed first, so "   " becomes "" and fails.
     */
    public Plan buildTemplate() throws RuntimeException {
        String planName = planNameEdit.getText() == null ? "" : planNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(planName)) {
            planNameEdit.requestFocus();
            throw new RuntimeException(getString(R.string.require_name_for_treatment_plan));
        }

        Disease disease = (Disease) diseaseNameView.getTag();
        if (disease == null) {
            throw new RuntimeException(getString(R.string.require_disease_info_for_treatment));
        }

        List<TreatmentItem> treatList = adapter.getItems();
        // Focus moves to the name field here as well, not to the list.
        if (treatList.isEmpty()) {
            planNameEdit.requestFocus();
            throw new RuntimeException(getString(R.string.require_at_least_1_treatment_content));
        } else {
            TreatmentItem first = treatList.get(0);
            // Only the first item is checked, and either a non-blank gap in days or a non-blank
            // execute date is enough.
            String days = first.getItemGapTime() == null ? "" : first.getItemGapTime().trim();
            String date = first.getExecuteDate() == null ? "" : first.getExecuteDate().trim();
            if (TextUtils.isEmpty(days) && TextUtils.isEmpty(date)) {
                throw new RuntimeException(getString(R.string.require_time_input));
            }
        }

        // With no selection tag, the reminder defaults to 1 day; otherwise the stored index is
        // converted to days by TreatFormat.
        int remindDays = remindTimeView.getTag() == null ? 1 : TreatFormat.remindDaysFromIndex((Integer) remindTimeView.getTag());
        return new Plan(planName, disease.getId(), disease.getName(), treatList, remindDays, false);
    }

}
