/*
 * Turns the shared surgical follow-up form into a template that can be saved or sent, and adds a
 * send action and a save action on top of it. initViews adds a forward arrow to the diagnosis row
 * and appends a one-key-send bar. onClick routes that bar and the title bar's right text; all
 * other clicks fall through to the parent's picker handling. Both paths call buildTemplate, which
 * reads the diagnosis from the disease view's tag and the lists from the parent's getters, checks
 * them, and throws a RuntimeException whose message is shown as a toast. A response with tag 72
 * fires the analytics hook, notifies listeners by local broadcast and closes the screen with
 * RESULT_OK.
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

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.bean.Disease;
import com.lanmelix.mobdoc.doc.bean.DiseaseContent;
import com.lanmelix.mobdoc.doc.bean.DiseaseTemplate;
import com.lanmelix.mobdoc.doc.bean.Medicine;
import com.lanmelix.mobdoc.doc.bean.OperationName;
import com.lanmelix.mobdoc.doc.bean.TreatmentPeriod;
import com.lanmelix.mobdoc.doc.fragment.AddPtnDlgFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.OperationTemplateSaveRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 新建手术随访模板及编辑.
 */
public class AddNewOperationTplActivity extends AddOperationTplActivity implements ResponseListener<Object> {

    @Override
    public void initViews(Bundle args) {
        super.initViews(args);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.forward_icon);
        // setCompoundDrawables draws nothing for a drawable with empty bounds, so bounds are set
        // here, using the drawable's minimum size as its drawn size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        diseaseView.setCompoundDrawables(null, null, drawable, null);

        // Inflated with a null parent, so the layout's own params are not applied; addView below
        // supplies -1 (MATCH_PARENT) width and -2 (WRAP_CONTENT) height.
        View commonLayout = getLayoutInflater().inflate(R.layout.one_key_send_layout, null);
        commonLayout.findViewById(R.id.common_send_id).setOnClickListener(this);
        ((ViewGroup) findViewById(R.id.container_id)).addView(commonLayout, -1, -2);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.common_send_id:
                    Analytics.trackEventWithType(this, 1, "one_click_send");
                    // One-key send needs at least one stored contact. With a count of zero, the
                    // add-patient dialog opens instead, and its fragment tag is the current time
                    // in milliseconds.
                    if (DbHelper.getInstance().getContactCount() > 0) {
                        // The template travels to the batch receiver screen as a JSON string.
                        // toJson can throw the JSONException caught below, and buildTemplate's
                        // validation errors arrive as RuntimeException.
                        startActivity(OptBatchReceiverActivity.createIntent(this, buildTemplate().toJson().toString()));
                    } else {
                        new AddPtnDlgFragment()
                                .show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
                    }
                    break;
                case R.id.right_text_id:
                    // The confirm event is recorded before validation, so it is tracked even when
                    // submitTemplate only shows a validation toast.
                    trackConfirmEvent();
                    submitTemplate();
                    break;
                default:
                    super.onClick(v);
                    break;
            }
        } catch (JSONException e) {
            // JSON failures are only logged, and the user sees no message.
            LogUtil.print(e.getMessage());
        } catch (RuntimeException e) {
            // The validation messages from buildTemplateWithId are the exception text, so they
            // reach the user as a toast.
            showToast(e.getMessage());
        }
    }

    @Override
    public void onResult(Object body, int tag, BaseApiRequest request) {
        switch (tag) {
            // Tag 72 is the only tag acted on here; subclasses handle their own tags first and
            // pass the rest here.
            case 72:
                // The order is: analytics hook, then success toast, then refresh broadcasts, then
                // the result and finish.
                onCardAction();
                showSaveSuccess();
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("mine_template_refresh"));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("view_my_operation_templates"));

                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    protected void submitTemplate() {
        try {
            DiseaseTemplate content = buildTemplate();
            // The activity serves as context and as listener, so the save response comes back
            // through onResult.
            new OperationTemplateSaveRequest(content, this, this, this).execute();
        } catch (RuntimeException e) {
            showToast(e.getMessage());
        }
    }

    /**
     * Fills the form from a loaded template. The diagnosis is rebuilt as a Disease and stored as
     * the disease view's tag, which buildTemplateWithId later reads back. Null lists from the
     * server are replaced by empty ones, so each setter receives a non-null list.
     */
    public void showTemplateDetail(DiseaseContent template) {
        String name = template.getDiseaseName();
        Disease disease = new Disease(template.getDiseaseId(), name);
        diseaseView.setText(name);
        diseaseView.setTag(disease);
        nameEdit.setText(template.getName());

        List<OperationName> operationTemplates = template.getOperations() == null ?
                new ArrayList<OperationName>(0) : template.getOperations();
        setOperationNames(operationTemplates);

        List<Medicine> exams = template.getExams() == null ?
                new ArrayList<Medicine>(0) : template.getExams();
        setTreatExams(exams);

        List<TreatmentPeriod> educations = template.getEducations() == null ?
                new ArrayList<TreatmentPeriod>(0) : template.getEducations();
        setTreatEducations(educations);
    }

    public DiseaseTemplate buildTemplate() throws RuntimeException {
        return buildTemplateWithId(-1);
    }

    /**
     * Checks the diagnosis first and then the name. For example, a name typed as three spaces
     * trims to empty and throws require_name_for_treatment_plan. The three lists are not checked
     * and may be empty. An id of -1 is used for a new template, and subclasses pass a loaded
     * template's id.
     */
    public DiseaseTemplate buildTemplateWithId(int id) throws RuntimeException {
        Disease disease = (Disease) diseaseView.getTag();
        if (disease == null) {
            throw new RuntimeException(getString(R.string.require_disease_info_for_treatment));
        }

        String templateName = nameEdit.getText() == null ? "" : nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(templateName)) {
            throw new RuntimeException(getString(R.string.require_name_for_treatment_plan));
        }

        List<OperationName> operations = getOperationNames();
        List<Medicine> exams = getTreatExams();
        List<TreatmentPeriod> edu = getTreatEducations();

        return new DiseaseTemplate(id, templateName, disease.getName(), disease.getId(),
                operations, exams, edu);
    }

    /**
     * AddOpTplFromTplActivity overrides this to show a different success toast.
     */
    protected void showSaveSuccess() {
        showToastRes(R.string.common_success_to_add);
    }

    /**
     * Analytics hook called on the title bar's confirm click; each subclass reports under its own
     * event category.
     */
    protected void trackConfirmEvent() {
        Analytics.trackEvent(this, "surgery_template_add",
                "surgery_template_add_confirm");
    }

    /**
     * Called on a successful save response, before the success toast and the broadcasts.
     */
    protected void onCardAction() {
        Analytics.trackEvent(this, "surgery_template_add",
                "surgery_template_added");
    }
}
