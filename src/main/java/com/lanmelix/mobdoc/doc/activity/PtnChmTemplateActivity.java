/*
 * Lists chemotherapy templates for one patient, with a common list and a personal list supplied
 * through createCommonFragment and onCardAction. The add button opens the screen for a new
 * template for that patient. The patient id arrives under "patient_id_tag", and super.initViews
 * runs only when that id is not negative.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.fragment.EmptyFragment;
import com.lanmelix.mobdoc.doc.fragment.PtnComChmTplFragment;
import com.lanmelix.mobdoc.doc.fragment.PtnMineChmTplFragment;
import com.lanmelix.mobdoc.doc.util.LogUtil;

/**
 * @功能描述 :化疗方案（病人的化疗修改模板列表）
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.title_chemotherapy_template_data_track)
public class PtnChmTemplateActivity extends BaseTemplateActivity {

	protected int patientId;
	
	public static void start(Context context, int patientId) {
		context.startActivity(new Intent(context, PtnChmTemplateActivity.class)
				.putExtra("patient_id_tag", patientId));
	}

	@Override
	public void initViews(Bundle savedState) {
		// This screen reads "patient_id_tag", not the "patient_id" key used by the other patient
		// screens.
		patientId = getIntent().getIntExtra("patient_id_tag", -1);
		if (patientId < 0) {
			showToast(getString(R.string.common_need_id));
			finish();
		} else {
			super.initViews(savedState);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {// 点击事件
			case R.id.common_add_id:
				PtnAddChmTplActivity.launch(this, patientId);
				LogUtil.log(String.format("patient id is %1$d", patientId));
				break;
			// Other clicks are ignored and not passed to the parent.
			default:
				break;
		}
	}
	

	@Override
	protected Fragment createCommonFragment() {
		// A negative id yields an EmptyFragment instead of a patient list.
		return patientId < 0 ? new EmptyFragment() 
			: PtnComChmTplFragment.newInstance(patientId);
	}

	@Override
	protected Fragment onCardAction() {
		return patientId < 0 ? new EmptyFragment()
			: PtnMineChmTplFragment.newInstance(patientId);
	}

}
