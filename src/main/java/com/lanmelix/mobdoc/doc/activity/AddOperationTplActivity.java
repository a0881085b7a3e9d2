/*
 * Builds the shared form for a surgical follow-up template: a diagnosis row, a name field, and
 * rows for operation names, education items and questionnaires. Each row's value TextView keeps
 * the current selection list as its view tag. The setters write that tag, the getters read it, and
 * subclasses build templates from it. Clicking a row opens a picker activity with the current
 * list, and onActivityResult stores the returned list through the matching setter, keyed by
 * request codes 1041, 102, 103 and 104. The education and questionnaire pickers need a diagnosis
 * whose id is at least 1, so the diagnosis must be chosen first.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Disease;
import com.lanmelix.mobdoc.doc.bean.Medicine;
import com.lanmelix.mobdoc.doc.bean.OperationName;
import com.lanmelix.mobdoc.doc.bean.TreatEdu;
import com.lanmelix.mobdoc.doc.bean.TreatExam;
import com.lanmelix.mobdoc.doc.bean.TreatmentPeriod;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 构建基础手术随访模板.
 */
@HandleTitleBar(
        titleRes = R.string.title_add_operation_data_track_template,
        showCancel = true,
        rightTextRes = R.string.common_confirm
)
public class AddOperationTplActivity extends LoadingActivity implements
        View.OnClickListener {

    /**
     * Diagnosis row; its tag holds the selected Disease, or null until one is chosen or loaded.
     */
    protected TextView diseaseView;
    protected EditText nameEdit;
    /**
     * Start-time row, kept hidden for this template type.
     */
    protected View startTimeView;
    protected View operationNameView;
    /**
     * Its tag holds the selected list of OperationName items.
     */
    protected TextView operationNameValue;
    protected ViewGroup educationLayout;
    protected ViewGroup questionnaireLayout;
    private ViewGroup headerLayout;
    /**
     * Middle text of the education row; its tag holds the list of TreatmentPeriod items.
     */
    private TextView educationValue;
    /**
     * Middle text of the questionnaire row; its tag holds the list of Medicine items.
     */
    private TextView questionnaireValue;
    /**
     * Hidden here; a click on it only toggles its selected state.
     */
    protected TextView asyncToTemplateView;

    @Override
    public void initViews(Bundle args) {
        super.initViews(args);
        // The content view is set after super.initViews, and every findViewById below depends on
        // this layout.
        setContentView(R.layout.common_add_operation_layout);
        findViewById(R.id.right_text_id).setOnClickListener(this);
        headerLayout = (ViewGroup) findViewById(R.id.common_header_id);
        // The diagnosis view and the row labels all share the id common_left_id in different rows,
        // so each one is looked up inside its own parent. A click on the diagnosis view therefore
        // reaches onClick as common_left_id.
        diseaseView = (TextView) headerLayout.findViewById(R.id.common_left_id);
        diseaseView.setOnClickListener(this);
        diseaseView.setHint(R.string.chose_to_diagnose);

        nameEdit = (EditText) headerLayout.findViewById(R.id.common_edit_text_id);
        nameEdit.setHint(R.string.hint_name_for_plan);
        // The field starts with a default name, so a template passes the name check without
        // typing; input is capped at 30 characters.
        nameEdit.setText(R.string.title_operation_plan_default_name);
        InputFilter[] filters = {new InputFilter.LengthFilter(30)};
        nameEdit.setFilters(filters);

        // 添加手术计划中，手术时间为隐藏状态
        startTimeView = findViewById(R.id.common_start_time_id);
        startTimeView.setVisibility(View.GONE);
        startTimeView.setOnClickListener(this);
        ((TextView) startTimeView.findViewById(R.id.common_left_id)).setText(R.string.start_operation);

        operationNameView = findViewById(R.id.operation_name_id);
        operationNameView.setOnClickListener(this);
        ((TextView) operationNameView.findViewById(R.id.common_left_id)).setText(R.string.title_name_of_operation);
        operationNameValue = (TextView) operationNameView.findViewById(R.id.common_right_id);
        // Each row setter is called with an empty list, so the tags hold empty lists from the
        // start and the rows show their empty state.
        setOperationNames(new ArrayList<OperationName>(0));

        educationLayout = (ViewGroup) findViewById(R.id.common_education_id);
        educationLayout.setOnClickListener(this);
        ((TextView) educationLayout.findViewById(R.id.common_left_id)).setText(R.string.common_education);
        educationValue = (TextView) educationLayout.findViewById(R.id.common_middle_id);
        setTreatEducations(new ArrayList<TreatmentPeriod>(0));

        questionnaireLayout = (ViewGroup) findViewById(R.id.questionnaire_survey_id);
        questionnaireLayout.setOnClickListener(this);
        ((TextView) questionnaireLayout.findViewById(R.id.common_left_id)).setText(R.string.questionnaire_survey_text);

        questionnaireValue = (TextView) questionnaireLayout.findViewById(R.id.common_middle_id);
        setTreatExams(new ArrayList<Medicine>(0));

        asyncToTemplateView = (TextView) findViewById(R.id.async_to_template_id);
        asyncToTemplateView.setOnClickListener(this);
        asyncToTemplateView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.async_to_template_id:
                v.setSelected(!v.isSelected());
                break;
            case R.id.common_left_id:
                // Request code 1041; the result returns the chosen Disease in the "disease_info"
                // extra.
                Intent intent = new Intent(this, DiseaseTemplateActivity.class);
                startActivityForResult(intent, 1041);
                break;
            case R.id.common_education_id:
                // A diagnosis must be chosen first; a Disease with an id of 0 or below counts as
                // none.
                if (diseaseView.getTag() == null || ((Disease) diseaseView.getTag()).getId() < 1) {
                    showToastRes(R.string.require_disease_info_for_treatment);
                } else {
                    // The current list is handed to the picker together with the diagnosis id and
                    // request code 103.
                    ArrayList<TreatmentPeriod> pre = educationValue.getTag() == null
                            ? new ArrayList<TreatmentPeriod>(0)
                            : (ArrayList<TreatmentPeriod>) educationValue.getTag();
                    EduOperationTplTabActivity.start(this,
                            ((Disease) diseaseView.getTag()).getId(),
                            103,
                            pre);
                }
                break;
            case R.id.operation_name_id:
                ArrayList<OperationName> operationNames = operationNameValue.getTag() == null
                        ? new ArrayList<OperationName>(0)
                        : (ArrayList<OperationName>) operationNameValue.getTag();
                // Request code 102; the picker returns its selection in the "selected_tag" extra.
                OperationNameActivity.start(this, operationNames, 102);
                break;
            case R.id.questionnaire_survey_id:
                if (diseaseView.getTag() == null || ((Disease) diseaseView.getTag()).getId() < 1) {
                    showToastRes(R.string.require_disease_info_for_treatment);
                } else {
                    ArrayList<Medicine> medicines = questionnaireValue.getTag() == null
                            ? new ArrayList<Medicine>(0)
                            : (ArrayList<Medicine>) questionnaireValue.getTag();
                    ExamOperationTplTabActivity.start(this, ((Disease) diseaseView.getTag()).getId(),
                            104, medicines);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1041:
                if (resultCode == RESULT_OK) {
                    // setDisease ignores null, so a result without a Disease keeps the previous
                    // choice.
                    Disease disease = data.getParcelableExtra("disease_info");
                    setDisease(disease);
                }
                break;
            case 102:
                if (resultCode == RESULT_OK) {
                    setOperationNames(data.<OperationName>getParcelableArrayListExtra("selected_tag"));
                }
                break;
            case 103:
                if (resultCode == RESULT_OK) {
                    // The education and questionnaire pickers return their lists inside a bundle
                    // under "select_tag". A missing bundle or list leaves the current selection
                    // unchanged.
                    Bundle bundle = data.getBundleExtra("selected_bundle_tag");
                    if (bundle != null) {
                        ArrayList<TreatEdu> selectValues = bundle.getParcelableArrayList
                                ("select_tag");
                        if (selectValues != null) {
                            List<TreatmentPeriod> treatmentPeriods = new ArrayList<>(selectValues.size());
                            for (TreatEdu edu : selectValues) {
                                // Each picked TreatEdu is copied into a TreatmentPeriod with the
                                // same id, name and period, which is the type the template stores.
                                treatmentPeriods.add(new TreatmentPeriod(edu.getId(), edu.getName(), edu.getPeriod()));
                            }
                            setTreatEducations(treatmentPeriods);
                        }
                    }
                }
                break;
            case 104:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getBundleExtra("selected_bundle_tag");
                    if (bundle != null) {
                        ArrayList<TreatExam> selectValues = bundle.getParcelableArrayList
                                ("select_tag");
                        if (selectValues != null) {
                            List<Medicine> medicines = new ArrayList<>(selectValues.size());
                            for (TreatExam exam : selectValues) {
                                // Likewise, each TreatExam becomes a Medicine carrying its id,
                                // name and period.
                                medicines.add(new Medicine(exam.getId(), exam.getName(), exam.getPeriod()));
                            }
                            setTreatExams(medicines);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 获取手术名称
     */
    protected List<OperationName> getOperationNames() {
        // Returns a new empty list when no tag is stored; otherwise it returns the tag's list,
        // which must be an ArrayList for the cast to succeed.
        return operationNameValue.getTag() == null ? new ArrayList<OperationName>(0) : (ArrayList<OperationName>) operationNameValue.getTag();
    }

    /**
     * 获取问卷调查
     */
    protected List<Medicine> getTreatExams() {
        return questionnaireValue.getTag() == null ? new ArrayList<Medicine>(0) : (ArrayList<Medicine>) questionnaireValue.getTag();
    }

    /**
     * 获取宣教信息
     */
    protected List<TreatmentPeriod> getTreatEducations() {
        return educationValue.getTag() == null ? new ArrayList<TreatmentPeriod>(0) : (ArrayList<TreatmentPeriod>) educationValue.getTag();
    }

    /**
     * Ignores null, so the previous diagnosis stays. A null name is shown as empty text, but the
     * Disease is still stored as the tag.
     */
    public void setDisease(Disease disease) {
        if (disease != null) {
            String name = disease.getName() == null ? "" : disease.getName();
            diseaseView.setText(name);
            diseaseView.setTag(disease);
        }
    }

    /**
     * Ignores null, leaving the previous list. An empty list shows "无"; otherwise the names are
     * joined by commas into one line.
     */
    public void setOperationNames(List<? extends OperationName> operationNames) {
        if (operationNames != null) {
            operationNameValue.setTag(operationNames);
            String value = operationNames.isEmpty() ? "无" : ListJoinUtil.joinNamesByComma(operationNames);
            operationNameValue.setText(value);
        }
    }

    /**
     * Unlike setOperationNames, this calls methods on the list without a null check, so callers
     * pass at least an empty list. The right column shows the first item's period with its unit
     * suffix stripped, or "无" when the list is empty.
     */
    public void setTreatExams(List<? extends Medicine> exams) {
        questionnaireValue.setTag(exams);
        String examStr = ListJoinUtil.joinNamesByComma(exams);
        questionnaireValue.setText(examStr);
        TextView textView = (TextView) questionnaireLayout.findViewById(R.id.common_right_id);
        textView.setText(exams.isEmpty() ? "无" : TreatFormat.stripUnitSuffix(exams.get(0).getPeriod()));
    }

    /**
     * Works like setTreatExams for education items: the tag holds the list, the middle text shows
     * the joined names, and the right column shows the first item's stripped period.
     */
    public void setTreatEducations(List<? extends TreatmentPeriod> educations) {
        educationValue.setTag(educations);
        String period = ListJoinUtil.joinNamesByComma(educations);
        educationValue.setText(period);
        TextView textView = (TextView) educationLayout.findViewById(R.id.common_right_id);
        textView.setText(educations.isEmpty() ? "无" : TreatFormat.stripUnitSuffix(educations.get(0).getPeriod()));
    }

    /**
     * AddOpTplFromTplActivity covers this area with its load holder while a template loads.
     */
    public FrameLayout getFrameLayout() {
        return (FrameLayout) findViewById(R.id.common_frame_layout_id);
    }
}
