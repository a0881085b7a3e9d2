/*
 * Template version of the radiotherapy plan screen: it reuses the parent's layout and tag state,
 * hides the start date and sync toggle, lets the user pick the disease, and turns the screen into
 * a TreatmentTemplate. Confirm runs buildTemplate with full checks and executes a
 * RadioTemplateSaveRequest, and success arrives in onResult. The send button builds the template
 * without per-row checks, serializes it to JSON and opens RadioBatchReceiverActivity, or an
 * add-patient dialog when there are no contacts. Validation failures are RuntimeExceptions whose
 * message onClick shows as a toast.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.NoTimePreparationAdapter;
import com.lanmelix.mobdoc.doc.adapter.PreparationAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.Disease;
import com.lanmelix.mobdoc.doc.bean.Medicine;
import com.lanmelix.mobdoc.doc.bean.PrepareNote;
import com.lanmelix.mobdoc.doc.bean.TreatmentPeriod;
import com.lanmelix.mobdoc.doc.bean.TreatmentTemplate;
import com.lanmelix.mobdoc.doc.bean.TreatmentTemplateJson;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.fragment.AddPtnDlgFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ItemListRequest;
import com.lanmelix.mobdoc.doc.request.RadioTemplateSaveRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_confirm, titleRes = R.string
        .title_add_radiotherapy_data_track_template)
public class AddRadioTplActivity extends AddRadioActivity implements ResponseListener<Object> {

    /**
     * Must differ from the parent's request codes, since super.onActivityResult sees this code
     * too.
     */
    private static final int REQUEST_CODE_SELECT_DISEASE = 1041;

    /**
     * After the parent builds every view, hides the start-date row with its dividers and the sync
     * toggle, turns the disease label into a clickable row, and appends the send button to the
     * container.
     */
    @Override
    public void initViews(final Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        startTimeLayout.setVisibility(View.GONE);
        findViewById(R.id.start_time_top).setVisibility(View.GONE);
        findViewById(R.id.start_time_bottom).setVisibility(View.GONE);

        asyncToTemplateView.setVisibility(View.GONE);
        diseaseText.setHint(R.string.chose_to_diagnose);
        Drawable preparation = ContextCompat.getDrawable(this, R.drawable.forward_icon);
        preparation.setBounds(0, 0, preparation.getMinimumWidth(), preparation.getMinimumHeight());
        diseaseText.setCompoundDrawables(null, null, preparation, null);
        diseaseText.setOnClickListener(this);
        diseaseText.setOnClickListener(this);
        View sendView = getLayoutInflater().inflate(R.layout.one_key_send_layout, null);
        sendView.findViewById(R.id.common_send_id).setOnClickListener(this);
        ((ViewGroup) findViewById(R.id.container_id)).addView(sendView, ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Handles confirm, disease selection and send here and passes other ids to the parent;
     * exceptions from building the template are caught, so a failed check becomes a toast instead
     * of a crash.
     */
    @Override
    public void onClick(final View v) {
        try {
            Intent intent;
            switch (v.getId()) {
                // Steps run in order: analytics event, hide the keyboard, build with full checks,
                // save; a thrown check skips the save.
                case R.id.right_text_id:
                    onCardAction();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    TreatmentTemplate template = buildTemplate(true);
                    saveTemplate(template);
                    break;
                // Matches the disease label, whose id is common_left_id; the other rows' left
                // labels share that id but get no click listener in this screen.
                case R.id.common_left_id:
                    intent = new Intent(this, DiseaseTemplateActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_DISEASE);
                    break;
                // Gated on diseaseId, which stays 0 until a disease is picked, because
                // isDiseaseIdValid here never reads the intent.
                case R.id.education_item_layout:
                    if (diseaseId < 1) {
                        showToastRes(R.string.require_disease_info_for_treatment);
                        return;
                    }
                    ArrayList<TreatmentPeriod> periods = null;
                    if (educationText.getTag() != null) {
                        periods = (ArrayList<TreatmentPeriod>) educationText.getTag();
                    } else {
                        periods = new ArrayList<>(0);
                    }
                    EduRadioTplTabActivity.start(this, diseaseId, REQUEST_CODE_EDUCATION_ITEM, periods);
                    break;
                case R.id.questionnaire_survey_item_id:
                    if (diseaseId < 1) {
                        showToastRes(R.string.require_disease_info_for_treatment);
                        return;
                    }
                    ArrayList<Medicine> meds = null;
                    if (questionnaireText.getTag() != null) {
                        meds = (ArrayList<Medicine>) questionnaireText.getTag();
                    } else {
                        meds = new ArrayList<>(0);
                    }
                    ExamRadioTplTabActivity.start(this, diseaseId, REQUEST_CODE_EXAM_ITEM, meds);
                    break;
                case R.id.common_send_id:
                    // The send path builds with isFullCheck false, so preparation rows may lack a
                    // name or education, while the plan name and disease are still required.
                    Analytics.onCountEvent(this, 1, "one_click_send");
                    if (DbHelper.getInstance().getContactCount() > 0) {
                        intent = RadioBatchReceiverActivity.createIntent(this, new TreatmentTemplateJson
                                (buildTemplate(false)).toJson().toString());
                        startActivity(intent);
                    } else {
                        AddPtnDlgFragment addPtnDlgFragment = new AddPtnDlgFragment();
                        addPtnDlgFragment.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
                    }
                    break;
                default:
                    super.onClick(v);
                    break;
            }
        } catch (JSONException e) {
            // JSON failures from serializing the template are only logged.
            LogUtil.log(e.getMessage());
        } catch (RuntimeException e) {
            // The exception message is shown as it is; for buildTemplate these are the
            // string-resource messages.
            showToast(e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The parent handles the shared request codes first; the disease result stores the Disease
        // on the label's tag for buildTemplate and updates diseaseId for the picker checks.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SELECT_DISEASE:
                if (resultCode == RESULT_OK) {
                    Disease disease = data.getParcelableExtra("disease_info");
                    if (disease != null) {
                        diseaseText.setText(disease.getName() == null ? "" : disease.getName());
                        diseaseText.setTag(disease);
                        diseaseId = disease.getId();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(final Object response, final int requestCode, final BaseApiRequest request) {
        switch (requestCode) {
            case 36:
                dismissCurrentDialog();
                showAddSuccess();
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("mine_template_refresh"));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("view_my_radio_templates"));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected PreparationAdapter createAdapter(ListView list) {
        PreparationAdapter adapter = new NoTimePreparationAdapter(this, list, new ItemListRequest(new ArrayList<PrepareNote>(0)));
        adapter.addItem();
        return adapter;
    }

    @Override
    protected boolean isDiseaseIdValid() {
        return true;
    }

    /**
     * Validates in order: the trimmed plan name, then the disease tag, then, only with
     * isFullCheck, each preparation row's name and education list. The first failure throws with
     * its message, and an empty name also focuses the field. Rows are taken only while the
     * preparation section is switched on.
     */
    protected TreatmentTemplate buildTemplate(final boolean isFullCheck) throws RuntimeException {
        String name = planNameEdit.getText() == null ? "" : planNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            planNameEdit.requestFocus();
            throw new RuntimeException(getString(R.string.require_name_for_treatment_plan));
        }
        Disease disease = (Disease) diseaseText.getTag();
        if (disease == null) {
            throw new RuntimeException(getString(R.string.require_disease_info_for_treatment));
        }

        List<PrepareNote> preps = null;
        if (preparationLayout.isSelected()) {
            preps = adapter.getItems();
        } else {
            preps = new ArrayList<>(0);
        }
        if (isFullCheck) {
            for (PrepareNote note : preps) {
                if (TextUtils.isEmpty(note.getName())) {
                    throw new RuntimeException(getString(R.string.require_preparation_name_for_radio));
                }
                if (note.getEducations() == null || note.getEducations().isEmpty()) {
                    throw new RuntimeException(getString(R.string.require_preparation_education_for_radio));
                }
            }
        }

        // Turns the stored index into a count: the default tag 29 gives 30, and a missing tag
        // gives 0.
        int times = timesText.getTag() == null ? 0 : (Integer) timesText.getTag() + 1;
        String diseaseName = disease.getName() == null ? "" : disease.getName();
        List<Medicine> exams = questionnaireText.getTag() == null ? new ArrayList<Medicine>(0) : (List<Medicine>)
                questionnaireText.getTag();
        List<TreatmentPeriod> edus = educationText.getTag() == null ? new ArrayList<TreatmentPeriod>(0) :
                (List<TreatmentPeriod>) educationText.getTag();
        List<CheckItem> checks = checkItemText.getTag() == null ? new ArrayList<CheckItem>(0) : (List<CheckItem>)
                checkItemText.getTag();
        // The duration index stored by onIndexSelected, or 0 when the tag is absent.
        int rate = 0;
        if (durationLayout.getTag() instanceof Integer) {
            rate = (Integer) durationLayout.getTag();
        }
        boolean preSelected = preparationLayout.isSelected();
        return new TreatmentTemplate(name, disease.getId(), diseaseName, times, exams, edus, checks, preps, rate, preSelected);
    }

    /**
     * Executes the save request built from the template and this screen.
     */
    protected void saveTemplate(final TreatmentTemplate template) {
        RadioTemplateSaveRequest request = new RadioTemplateSaveRequest(template, this, this, this);
        request.execute();
    }

    /**
     * Records the confirm analytics event.
     */
    protected void onCardAction() {
        Analytics.onEvent(this, "treatment_radio_template_add", "treatment_radio_template_add_confirm");
    }

    /**
     * Records the added analytics event; onResult calls it before the success toast.
     */
    protected void dismissCurrentDialog() {
        Analytics.onEvent(this, "treatment_radio_template_add", "treatment_radio_template_added");
    }

    protected void showAddSuccess() {
        showToastRes(R.string.common_success_to_add);
    }
}
