/*
 * Fills the radiotherapy plan form from a saved template and saves the result as a plan linked to
 * that template. startWithTemplate puts the patient, template and looked-up disease ids into the
 * Intent. initViews lets the parent build the form, then loads the template through a request
 * watched by an InitLoadHolder on the common frame layout. onResult with tag 27 copies the
 * template into the inherited fields, and submitPlan stamps the template id before saving. Any
 * other tag goes to the parent handler.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.Medicine;
import com.lanmelix.mobdoc.doc.bean.PlanTemplate;
import com.lanmelix.mobdoc.doc.bean.TreatmentPeriod;
import com.lanmelix.mobdoc.doc.bean.TreatmentPlan2;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ItemDetailRequest;
import com.lanmelix.mobdoc.doc.request.RadioPlanFromTemplateSaveRequest;
import com.lanmelix.mobdoc.doc.request.RadioTemplateGetRequest;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;
import com.lanmelix.mobdoc.doc.util.TreatFormat;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述 :患者沟通->模板复制
 */
public class PtnAddRadioFromTplActivity extends PtnAddRadioActivity {

	private int templateId;

	public static void startWithTemplate(Context context, int patientId,int id) {
		// A negative patient id starts nothing; the disease id comes from the local contact
		// store's flag for that patient.
		if (patientId >= 0) {
			int diseaseId = DbHelper.getInstance().getContactFlag(patientId);
			context.startActivity(new Intent(context,
					PtnAddRadioFromTplActivity.class)
					.putExtra("disease_id",diseaseId)
					.putExtra("patient_id",patientId)
					.putExtra("template_id", id));
		}
	}

	@Override
	public void initViews(Bundle savedState) {
		super.initViews(savedState);
		// -1 is the default when the Intent carries no template id.
		templateId = getIntent().getIntExtra("template_id", -1);
		if (templateId < 0) {
			showToastRes(R.string.common_need_id);
			finish();
		}
		// The InitLoadHolder receives the request and the frame layout before execute is called.
		RadioTemplateGetRequest radioTemplateGetRequest = new ItemDetailRequest(templateId,this);
		new InitLoadHolder<RadioTemplateGetRequest>(radioTemplateGetRequest,findViewById(R.id.common_frame_layout_id));
		radioTemplateGetRequest.execute();
	}

	@Override
	protected void submitPlan(TreatmentPlan2 plan2) {
		// The template id is set on the plan first, so the save request carries the link to the
		// template.
		plan2.setTemplateId(templateId);
		new RadioPlanFromTemplateSaveRequest(plan2, this, this, this).execute();
	}

	@Override
	public void onResult(Object result, int tag, BaseApiRequest request) {
		switch (tag) {
			case 27:
				// Tag 27 is the template load, and its result is cast to PlanTemplate.
				PlanTemplate plan3 = (PlanTemplate) result;
				diseaseText.setText(plan3.getDiseaseName() == null ? "": plan3.getDiseaseName());// 疾病
				planNameEdit.setText(plan3.getName() == null ? "" : plan3.getName());// 名称
				// Moves the cursor to the end of the prefilled name.
				planNameEdit.setSelection(planNameEdit.getText() == null ? 0 : planNameEdit.getText().length());
				// The tag holds a zero-based count while the text shows the real one: a count of 3
				// gives tag 2 and text "3".
				timesText.setTag((plan3.getCount() - 1));
				timesText.setText(String.valueOf(plan3.getCount()));
				// A null list becomes an empty one, so the join and the isEmpty check below never
				// see null.
				List<TreatmentPeriod> educations = plan3.getEducations() == null ? new ArrayList<TreatmentPeriod>(	0) : plan3.getEducations();
				educationText.setTag(educations);
				// The right-hand cell shows "无" for an empty list; otherwise it shows the first
				// item's duration with its unit suffix stripped.
				educationText.setText(ListJoinUtil.joinNamesByComma(educations));
				((TextView) educationLayout.findViewById(R.id.common_right_id)).setText(educations.isEmpty() ? "无" : TreatFormat.stripUnitSuffix(educations.get(0).getDuration()));
				List<Medicine> exams = plan3.getExams() == null ? new ArrayList<Medicine>(0) : plan3.getExams();
				// Exams are stored on the questionnaire row, and its right-hand cell shows the
				// first exam's dose, or "无" when there is none.
				questionnaireText.setTag(exams);
				questionnaireText.setText(ListJoinUtil.joinNamesByComma(exams));
				((TextView) questionnaireLayout.findViewById(R.id.common_right_id)).setText(exams.isEmpty() ? "无": TreatFormat.stripUnitSuffix(exams.get(0).getDose()));
				List<CheckItem> checkItems = plan3.getCheckItems() == null ? new ArrayList<CheckItem>(): plan3.getCheckItems();
				checkItemText.setTag(checkItems);
				checkItemText.setText(ListJoinUtil.joinNamesByComma(checkItems));
				// 准备事项列表
				List notes = plan3.getPrepareNotes() == null ? new ArrayList<Object>(0) : plan3.getPrepareNotes();
				// Prepare notes fill the adapter, and a null list becomes empty.
				adapter.setItems(notes);
				// The template's time period is one-based while the index is zero-based: period 1
				// selects index 0.
				onIndexSelected(plan3.getTimePeriod() - 1);
				break;
			default:
				super.onResult(result, tag, request);
				break;
		}
	}
}
