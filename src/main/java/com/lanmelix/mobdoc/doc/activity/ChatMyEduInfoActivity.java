/*
 * Shows one education item from the chat flow and replaces the upload chooser with a single send
 * button. That button sends the item to the patient whose id came in the intent. `newIntent`
 * stores the education and patient id. `showUploadChooser` reads the id, or closes the screen when
 * it is 0. `onClick` builds a chat `ScheduleItem` and runs `SendEducationChatRequest`, and
 * `onResult` shows a toast for request id 19.
 */
package com.lanmelix.mobdoc.doc.activity;

import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.Education;
import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.SendEducationChatRequest;

/**
 * 聊天页面中的 - 我的教育资料
 * 
 */
public class ChatMyEduInfoActivity extends EduInfoActivity {
	
	/**
	 * Set only in `showUploadChooser`, so it stays 0 until the parent calls that method.
	 */
	private int patientId;

	public static Intent newIntent(
			Context context, Education education, int patientId) {
		
		return new Intent(context, ChatMyEduInfoActivity.class)
				.putExtra("education_tag", education)
				.putExtra("patient_id", patientId);
	}
	
	@Override
	public void showUploadChooser() {
		
		// A missing extra gives 0, which is treated the same as no patient: the screen toasts and
		// closes without showing the send button.
		patientId = getIntent().getIntExtra("patient_id", 0);
		if (patientId == 0) {
			
			showToastRes(R.string.need_patient_id);
			finish();
		
		} else {
			
			// Replaces the whole content view with a layout whose text view becomes the send
			// button.
			setContentView(R.layout.common_btn_web_layout);
			TextView view = (TextView) findViewById(R.id.common_text_view_id);
			view.setText(R.string.common_send);
			view.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		
		long now = System.currentTimeMillis();
		// Start and end time are both `now`, and the status starts as SENDING. If `education` has
		// no title the summary is an empty string rather than the formatted message; the full item
		// travels as `education.toString()`.
		ScheduleItem item = new ScheduleItem(
				patientId,
				now, 
				now, 
				MessageType.EDUCATION, 
				education.getTitle() == null ? 
						"" 
						: String.format("您已发送患教资料：%s", education.getTitle()), 
				education.toString(),
				MediaStatus.SENDING.getCode());
		
		// This activity is passed as all three callback arguments, so the outcome returns through
		// `onResult`.
		new SendEducationChatRequest(item, this, this, this).execute();
	}
	
	@Override
	public void onResult(Object responser, int requestId, BaseApiRequest request) {
		
		if (requestId == 19) {
			
			// Only a toast is shown; the screen stays open and sets no result.
			showToastRes(R.string.common_send_success);
			
		} else {
			
			super.onResult(responser, requestId, request);
		}
	}
}
