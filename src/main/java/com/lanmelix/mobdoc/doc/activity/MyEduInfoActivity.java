/*
 * Education detail screen whose upload chooser is replaced by a one-key send button that opens
 * batch sending. When batch sending returns RESULT_OK, this screen closes too.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.Education;

public class MyEduInfoActivity extends EduInfoActivity {

	public static Intent createIntent(Context context, Education education) {
		return new Intent(context, MyEduInfoActivity.class).putExtra(
				"education_tag", education);
	}

	@Override
	public void showUploadChooser() {
		// Replaces the whole content view with the single-button layout.
		setContentView(R.layout.common_btn_web_layout);
		TextView btn = (TextView) findViewById(R.id.common_text_view_id);
		btn.setText(R.string.common_one_key_send);
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ignores which view was clicked, since the send button is the only view this class
		// registers; education is the inherited item shown.
		BatchSendEduActivity.start(this, education.getId(), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) finish();
	}
}
