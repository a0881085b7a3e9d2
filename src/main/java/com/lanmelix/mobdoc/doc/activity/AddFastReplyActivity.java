/*
 * Lets the user type one quick reply of at most 20 characters and send it with
 * SaveQuickReplyRequest. The title bar's confirm text is the only view wired to onClick. On
 * success the screen logs an event, sets RESULT_OK for the caller and closes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.ResultCallback;
import com.lanmelix.mobdoc.doc.request.SaveQuickReplyRequest;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 快捷回复添加
 */
@HandleTitleBar(showCancel = true,
		rightTextRes = R.string.common_confirm,
		titleRes = R.string.title_add_fast_reply)
public class AddFastReplyActivity extends LoadingActivity implements View.OnClickListener, ResultCallback<Void> {

	protected EditText contentEdit;

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.add_fast_reply_layout);
		// onClick does not check the view id, so any other view given this listener would also
		// submit.
		findViewById(R.id.right_text_id).setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.common_edit_text_id);
		// LengthFilter stops input past 20 characters as it is typed, so no length check is needed
		// at submit.
		InputFilter filter = new InputFilter.LengthFilter(20);
		contentEdit.setFilters(new InputFilter[] {filter});
	}

	@Override
	public void onClick(View v) {
		Editable editable = contentEdit.getText();
		// A null Editable counts as empty, and trimming makes whitespace-only text empty too, so
		// both cases shake the field and show a toast instead of sending.
		String content = null == editable ? "" : editable.toString().trim();
		if (TextUtils.isEmpty(content)) {
			AppUtils.shakeView(contentEdit);
			showToast(getString(R.string.common_need_content));
			return;
		}
		// The activity fills three roles in the request, including the ResultCallback whose
		// onResult below runs when the save comes back.
		new SaveQuickReplyRequest(content, this, this, this).execute();
	}

	@Override
	public void onResult(Void t, int pageId, ApiRequest request) {
		Analytics.onEvent(this, "quickReply_adding", "quickReply_added");
		showToast(getString(R.string.common_success_to_add));
		setResult(RESULT_OK);
		finish();
	}
}
