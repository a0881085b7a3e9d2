/*
 * Specializes the custom-template screen for exam surveys. It relabels the selection row, opens
 * the exam picker with the current choice, and keeps the picked list only in customTplView's tag.
 * onActivityResult writes that tag, and both the picker launch and saveTemplate read it, so saving
 * passes only after a selection has come back.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.request.TemplateSaveRequest;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;

import java.util.ArrayList;

public class AddExamTplActivity extends AddCustomTplActivity {

	@Override
	public void initViews(Bundle savedInstanceState) {
		// The parent sets up the layout first, so the lookup below finds the row views it created.
		super.initViews(savedInstanceState);

		((TextView) findViewById(R.id.custom_tpl_layout_id)
				.findViewById(R.id.common_left_id)).setText(R.string.common_exam_survey);
	}

	@Override
	protected void onCustomTplClick() {
		// The tag is null until a selection has returned, so the first launch passes null as the
		// current choice.
		ExamCustomTplTabActivity.startWithBundle(this,
				(ArrayList) customTplView.getTag(), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only the result code is checked, so any RESULT_OK result lands here whatever request
		// started it.
		switch (resultCode) {
		case RESULT_OK:
			Bundle bundle = data.getBundleExtra("selected_bundle_tag");
			if (bundle == null) {
				return;
			}
			ArrayList selectedTag = bundle.getParcelableArrayList("select_tag");
			// The text shows the names joined by commas for display, while the tag keeps the list
			// itself for saving.
			customTplView.setText(ListJoinUtil.joinNamesByComma(selectedTag));
			customTplView.setTag(selectedTag);
			break;
		}
	}

	@Override
	protected void saveTemplate(String name, int categoryId) {
		ArrayList entries = (ArrayList) customTplView.getTag();
		// The checks run in a fixed order (exam list, then send period, then send count), and the
		// first one that fails shows its toast and stops the save.
		if (entries == null || entries.isEmpty()) {
			showToastRes(R.string.select_exam);
			return;
		}

		if (TextUtils.isEmpty(periodView.getText().toString().trim())) {
			showToastRes(R.string.select_send_period);
			return;
		}
		if (TextUtils.isEmpty(countView.getText().toString().trim())) {
			showToastRes(R.string.select_send_count);
			return;
		}
		new TemplateSaveRequest(this, this, this, name, categoryId, entries).execute();
	}
}
