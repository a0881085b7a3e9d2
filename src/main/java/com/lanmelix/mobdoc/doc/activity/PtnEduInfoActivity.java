/*
 * Education detail screen bound to one patient, adding sending to that patient on top of the
 * parent's detail view. sendEducation posts the education as a chat item. When a result arrives
 * with code 19, a success toast is shown and a save request for the same education id follows. The
 * send button's label switches on whether the education is already saved.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.Education;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.EducationSaveRequest;
import com.lanmelix.mobdoc.doc.request.SendEducationChatRequest;

public class PtnEduInfoActivity extends EduInfoActivity2 {
	private int patientId;

	public static Intent createIntent(Context context, Education education,
			int patientId) {
		return new Intent(context, PtnEduInfoActivity.class).putExtra(
				"education_tag", education).putExtra("patient_id", patientId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		patientId = getIntent().getIntExtra("patient_id", 0);
	}

	@Override
	protected void refreshButtons() {
		super.refreshButtons();

		TextView sendText = (TextView) findViewById(R.id.common_send_id);
		sendText.setText(education.isSaved() ? R.string.common_send
				: R.string.save_and_send);
	}

	@Override
	protected void startBatchSend() {
		ChatActivity.start5(this, patientId);
	}

	@Override
	protected void sendEducation() {
		long now = System.currentTimeMillis();

		// The current time fills both time arguments. The message text is a fixed prefix plus the
		// title, or empty when the title is null. education.toString() goes as the next argument,
		// and the status starts as the SENDING code.
		ScheduleItem si = new ScheduleItem(patientId, now, now,
				MessageType.EDUCATION,
				education.getTitle() == null ? ""
						: String.format("\u60a8\u5df2\u53d1\u9001\u60a3\u6559\u8d44\u6599\uff1a%s",
								education.getTitle()), education.toString(),
				MediaStatus.SENDING.getCode());

		new SendEducationChatRequest(si, this, this, this).execute();
	}

	@Override
	public void onResult(Object data, int code, BaseApiRequest apiRequest) {
		switch (code) {
		case 19:
			showToastRes(R.string.common_send_success);
			
			new EducationSaveRequest(this, this, this, education.getId()).execute();
			break;

		default:
			super.onResult(data, code, apiRequest);
			break;
		}
	}
}
