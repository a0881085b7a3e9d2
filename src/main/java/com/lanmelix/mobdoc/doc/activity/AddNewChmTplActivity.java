/*
 * Adapts the inherited chemotherapy template form for building a new template. It hides the
 * template toggle, turns the disease field into a picker and adds a one-key send button.
 * buildTemplate checks the plan name and chosen disease and assembles a CheckGroup from them, the
 * adapter's treatment items, the check items and the reminder. Confirm submits it with
 * ChemoTemplateSaveRequest, and a tag-33 response broadcasts refreshes and closes the screen. Send
 * opens ChmBatchReceiverActivity with the template as JSON when contacts exist; otherwise it shows
 * an add-patient dialog.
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

import com.lanmelix.mobdoc.tracking.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.TreatItemAdapter;
import com.lanmelix.mobdoc.doc.adapter.TreatTplAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.CheckGroup;
import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.Disease;
import com.lanmelix.mobdoc.doc.bean.TemplateBean;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.fragment.AddPtnDlgFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ChemoTemplateSaveRequest;
import com.lanmelix.mobdoc.doc.request.LocalDefaultCyclesRequest;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

import java.util.List;

import org.json.JSONException;

@HandleTitleBar(rightTextRes = R.string.common_confirm, titleRes = R.string
        .title_add_chemotherapy_data_track_template, showCancel = true)
public class AddNewChmTplActivity extends AddChmTplActivity {

    @Override
    protected void validateDiseaseId(int diseadeId) {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        templateToggleView.setVisibility(View.GONE);
        diseaseNameView.setHint(R.string.chose_to_diagnose);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.forward_icon);
        // setCompoundDrawables draws nothing unless bounds are set, so the arrow is sized to its
        // minimum dimensions first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        diseaseNameView.setCompoundDrawables(null, null, drawable, null);
        diseaseNameView.setOnClickListener(this);

        // It is inflated without a parent, so the size comes from the explicit MATCH_PARENT and
        // WRAP_CONTENT passed to addView.
        View sendView = getLayoutInflater().inflate(R.layout.one_key_send_layout, null);
        sendView.findViewById(R.id.common_send_id).setOnClickListener(this);
        ((ViewGroup) findViewById(R.id.container_id)).addView(sendView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected TreatItemAdapter createAdapter() {
        // Built with the diseaseId known at creation; a later disease pick updates it through
        // setType.
        return new TreatTplAdapter(diseaseId, this, listView, new LocalDefaultCyclesRequest());
    }

    @Override
    public void onClick(View view) {
        // The outer try turns a JSONException from toJson into a log entry, and a validation
        // RuntimeException from the send path into a toast.
        try {
            switch (view.getId()) {
                case R.id.common_left_id:
                    // Request code 1041 is matched in onActivityResult to read the chosen disease.
                    startActivityForResult(new Intent(this, DiseaseTemplateActivity.class), 1041);
                    break;
                case R.id.common_send_id:
                    Analytics.trackTypedEvent(AddNewChmTplActivity.this, 1, "one_click_send");
                    // With no stored contacts there is nobody to send to, so the add-patient
                    // dialog is offered instead.
                    if (DbHelper.getInstance().getContactCount() > 0) {
                        startActivity(ChmBatchReceiverActivity.newIntent(this, new TemplateBean(buildTemplate())
                                .toJson().toString()));
                    } else {
                        // The current time is used as the fragment tag, so each shown dialog gets
                        // a distinct tag.
                        new AddPtnDlgFragment().show(getSupportFragmentManager(), String.valueOf(System
                                .currentTimeMillis()));
                    }
                    break;
                case R.id.right_text_id:
                    onCardAction();
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before validation so that an error toast is not
                    // covered.
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager
                            .HIDE_NOT_ALWAYS);
                    try {
                        submitTemplate(buildTemplate());
                    } catch (RuntimeException e) {
                        // buildTemplate reports a missing name or disease as a RuntimeException,
                        // and its message is shown here.
                        showToast(e.getMessage());
                    }
                    break;
                default:
                    super.onClick(view);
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
        // The parent's handling runs first for every request code.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1041:
                if (resultCode == RESULT_OK) {
                    Disease disease = data.getParcelableExtra("disease_info");
                    if (disease != null) {
                        // A null disease name is shown as empty text. The Disease itself goes into
                        // the tag, where buildTemplate reads it.
                        diseaseNameView.setText(disease.getName() == null ? "" : disease.getName());
                        diseaseNameView.setTag(disease);
                        diseaseId = disease.getId();
                        // Switches the adapter to the newly picked disease.
                        adapter.setType(diseaseId);
                    }
                }
                break;
        }
    }

    @Override
    public void onResult(Object result, int tag, BaseApiRequest baseApiRequest) {
        switch (tag) {
            case 33:
                // Only records the "template added" analytics event before the toast.
                dismissCurrentDialog();
                showAddSuccess();
                // These broadcasts let template lists elsewhere reload before the screen closes.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("mine_template_refresh"));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("view_my_chemo_templates"));
                finish();
                break;
        }
    }

    protected void onCardAction() {
        Analytics.trackEvent(this, "treatment_chemo_template_add", "treatment_chemo_template_add_confirm");
    }

    protected void dismissCurrentDialog() {
        Analytics.trackEvent(this, "treatment_chemo_template_add", "treatment_chemo_template_added");
    }

    protected void showAddSuccess() {
        showToastRes(R.string.common_success_to_add);
    }

    protected void submitTemplate(CheckGroup template) {
        new ChemoTemplateSaveRequest(template, this, this, this).execute();
    }

    public CheckGroup buildTemplate() throws RuntimeException {
        // A null or whitespace-only name counts as empty.
        String name = planNameEdit.getText() == null ? "" : planNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            // Focus moves to the name field before the throw, so the user lands where input is
            // missing.
            planNameEdit.requestFocus();
            throw new RuntimeException(getString(R.string.require_name_for_treatment_plan));
        }
        // The tag stays null until a disease is picked in onActivityResult.
        Disease disease = (Disease) diseaseNameView.getTag();
        if (disease == null) {
            throw new RuntimeException(getString(R.string.require_disease_info_for_treatment));
        }
        List<TreatmentItem> items = adapter.getItems();
        List<CheckItem> checks = getCheckItems();
        // Without a reminder tag the value defaults to 1; otherwise the stored index is converted
        // by TreatFormat.remindDaysFromIndex.
        int remind = remindTimeView.getTag() == null ? 1 : TreatFormat.remindDaysFromIndex((Integer)
                remindTimeView.getTag());
        return new CheckGroup(name, disease.getId(), disease.getName(), items, checks, remind);
    }
}
