/*
 * Shows a public education item and sends it to many patients with one tap. `onClick` opens
 * `BatchSendEduActivity` when contacts exist, and otherwise shows `AddPtnDlgFragment`. When the
 * batch screen returns RESULT_OK with comma-separated patient ids, each patient gets a local chat
 * message and a conversation summary, and the screen closes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.Education;
import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.fragment.AddPtnDlgFragment;
import com.lanmelix.mobdoc.doc.util.ChatMessageTextUtils;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 公共教育资料界面
 * 
 */
public class ComEduMainActivity extends EduMainActivity {

	/**
	 * @param education 教育资料
	 */
	public static void start(Activity context, Education education, int requestCode) {

		context.startActivityForResult(
				new Intent(context, ComEduMainActivity.class).putExtra(
						"education_tag", education), 
				requestCode);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		
		TextView textView = (TextView) findViewById(R.id.common_text_view_id);
		// Relabels the inherited text view as the one-key send button.
		textView.setText(R.string.common_one_key_send);
	}

	@Override
	public void onClick(View v) {
		
		Analytics.trackPageEvent(this, 1, "eduaction_one_click_send");
		// With zero contacts there is no one to send to, so the add-patient dialog opens instead;
		// its tag is the current time in milliseconds.
		if (DbHelper.getInstance().getContactCount() > 0) {

			BatchSendEduActivity.start(this, education.getId(), 0);

		} else {
			
			new AddPtnDlgFragment().show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			
			Analytics.trackEvent(this, "education_details", "eduaction_one_click_sent");
			
			long now = System.currentTimeMillis();
			// The ids come as one comma-separated string; for example "12,15" yields two messages,
			// each with the same `now` as start and end time.
			String patientIds = data.getStringExtra("extra_patient_ids");
			
			String[] idArr = patientIds.split(",");
			ScheduleItem item;
			
			for (String pId : idArr) {
				// Items are stored with SUCCESS status because the batch screen has already sent
				// them.
				item = new ScheduleItem(
						Integer.parseInt(pId),
						now, 
						now, 
						MessageType.EDUCATION, 
						String.format("您已发送患教资料：%s", education.getTitle()), 
						education.toString(),
						MediaStatus.SUCCESS.getCode());

				DbHelper.getInstance().saveMessage(item);
				
				// Updates the conversation entry for the same patient with a summary built from
				// the item.
				DbHelper.getInstance().addMessage(item.getSubjectId(), 
						item.getStartTime(), 
						item.getEndTime(), 
						ChatMessageTextUtils.getMessageSummary(item), 
						false
						);
			}
			
			// 发送完毕, 结束activity
			finish();
		}
	}

    @Override
    public void logOpenPage() {
        // Page open and back events are both logged with page id 1.
        Analytics.trackPageEvent(this, 1, "open_page");
    }

    @Override
    public void logBack() {
        Analytics.trackPageEvent(this, 1, "back");
    }
}
