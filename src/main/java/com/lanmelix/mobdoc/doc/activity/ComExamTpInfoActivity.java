/*
 * Template detail screen with a one-key-send action. If the local contact store holds any
 * contacts, the action goes to BatchSendExamActivity for this template; otherwise it offers a
 * dialog for adding patients. Any OK result from a started activity logs a sent event and closes
 * the screen. Callers should launch it through start(), which packs the template id, name and uuid
 * under the keys the screen reads.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.fragment.AddPtnDlgFragment;

public class ComExamTpInfoActivity extends ExamTpInfoActivity implements View.OnClickListener {
	private int templateId;

	public static void start(Context context, int id, String uuid, String name) {
		context.startActivity(new Intent(context, ComExamTpInfoActivity.class)
				.putExtra("exam_template_id", id)
				.putExtra("name", name)
				.putExtra("uuuid", uuid));
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		// -1 is the default when the extra is absent, and it is passed on unchanged to
		// BatchSendExamActivity.
		templateId = getIntent().getIntExtra("exam_template_id", -1);
		findViewById(R.id.one_key_send_layout_id).setOnClickListener(this);
		TextView sendView = (TextView)findViewById(R.id.common_send_id);
		sendView.setText(R.string.common_one_key_send);
	}

	@Override
	public void showUploadChooser() {
		setContentView(R.layout.exam_template_info_layout);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.one_key_send_layout_id:
			Analytics.trackEvent(this, 1, "exam_one_click_send");
			// Counts the contacts stored through DbHelper; zero contacts means there is nobody to
			// send to yet.
			if(DbHelper.getInstance().getContactCount() > 0) {
				BatchSendExamActivity.start(this, templateId, 0);
			} else { // 展示弹窗让用户选择怎么添加病人
				// The current time in milliseconds serves as the fragment tag, so each dialog
				// shown gets its own tag.
				new AddPtnDlgFragment().show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so an OK result from any activity started here ends this
		// screen.
		if(resultCode == RESULT_OK) {
			Analytics.trackEvent(this, "exam_template_details", "exam_one_click_sent");
			finish();
		}
	}
}
