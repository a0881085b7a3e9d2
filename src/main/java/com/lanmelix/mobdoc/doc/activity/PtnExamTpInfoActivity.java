/*
 * Shows an exam template and sends it to one patient when the title bar's right text is tapped.
 * initViews checks the template parcelable and its uuid, then the patient id, and only wires the
 * send click when both pass; either failure shows a toast and closes. A result with code 52 logs
 * the send, broadcasts "update_patient_card" locally and returns to the patient's exam screen
 * through startClearTop.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.ExamTemplate;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.SendExamTemplateRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * Send template to patient
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_send)
public class PtnExamTpInfoActivity extends ExamTpInfoActivity implements
		View.OnClickListener {
	protected int patientId;

	private ExamTemplate template;

	public static void start(Context context, int patientId,
			ExamTemplate template) {
		context.startActivity(createIntent(context, patientId, template));
	}

	public static Intent createIntent(Context context, int patientId,
			ExamTemplate template) {
		// The template's name and uuid are also copied into the "name" and "uuuid" extras
		// alongside the parcelable template.
		return new Intent(context, PtnExamTpInfoActivity.class).putExtra(
				"extra_exam_template", template)
				.putExtra("patient_id", patientId)
				.putExtra("name", template.getName())
				.putExtra("uuuid", template.getUuid());
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);

		Intent intent = getIntent();

		template = intent.getParcelableExtra("extra_exam_template");

		if (template == null || TextUtils.isEmpty(template.getUuid())) {
			showToastRes(R.string.common_empty_uuid);
			finish();
		} else {
			// -1 marks a missing extra, and any negative id is rejected, not only an absent one.
			patientId = intent.getIntExtra("patient_id", -1);

			if (patientId < 0) {
				showToastRes(R.string.common_need_id);
				finish();
			} else {
				findViewById(R.id.right_text_id).setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The clicked view is not checked: each click routed here sends the template stored in
		// initViews to patientId.
		new SendExamTemplateRequest(this, this, this, patientId, template)
				.execute();
	}

	@Override
	public void onResult(Object data, int code, BaseApiRequest apiRequest) {
		switch (code) {
		case 52:
			Analytics.onEvent(PtnExamTpInfoActivity.this, "exam", "exam_sent");
			
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_patient_card"));

			ExamActivity.startClearTop(this, patientId);
			
			break;

		default:
			super.onResult(data, code, apiRequest);
			break;
		}
	}

	/**
	 * Null until initViews has read the extra.
	 */
	public ExamTemplate getTemplate() {
		return template;
	}
}
