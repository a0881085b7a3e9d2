/*
 * Exam-list screen tied to one patient, whose id comes from the "patient_id" extra set by
 * createIntent. Tapping a template and tapping add both open chat-exam screens for that patient.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.ExamTemplate;

public class MyChatExamActivity extends MyExamActivity {
	/**
	 * Set to -1 when the extra is missing, which initViews treats as no patient.
	 */
	private int patientId;// 患者id

	public static Intent createIntent(Context context, int patientId) {
		return new Intent(context, MyChatExamActivity.class).putExtra(
				"patient_id", patientId);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		patientId = getIntent().getIntExtra("patient_id", -1);
		// 未得到患者ID时结束
		if (patientId < 0) {
			showToastRes(R.string.common_need_id);
			finish();
		}
	}

	@Override
	public void onExamTemplate(ExamTemplate template) {
		ChatExamTpInfoActivity.start(this, patientId, template, 0);
	}

	// 点击添加按钮
	@Override
	protected void onAddExam() {
		startActivity(ChatExamActivity.createIntent(this, patientId));
	}
}
