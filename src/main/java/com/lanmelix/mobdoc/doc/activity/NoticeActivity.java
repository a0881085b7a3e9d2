/*
 * Lets the doctor write and send a notice of up to 100 characters, with a live remaining-character
 * counter. A LengthFilter caps the input, and each change rewrites the counter. Send trims the
 * text and posts it with AddDoctorNoticeRequest unless it is empty; state 189 in onResult shows a
 * toast and closes. A second button opens the notice history web page, built from the
 * "h5.basic.url" attribute.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.request.AddDoctorNoticeRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * description: add doctor notice.
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.title_announcement_board2)
public class NoticeActivity extends LoadingActivity implements TextWatcher, View.OnClickListener, ResponseListener<Void> {

    private EditText contentEdit;
    private TextView counterView;
    /**
     * Shared by the input filter and the counter, so the limit and the remaining count stay in
     * step.
     */
    private final int maxLength = 100;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setContentView(R.layout.notice_layout);

        Analytics.trackEvent(this, "my_post", "open_page");

        // add listeners
        contentEdit = (EditText) findViewById(R.id.common_edit_text_id);
        contentEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxLength)});
        contentEdit.addTextChangedListener(this);

        counterView = (TextView) findViewById(R.id.text_num_watcher);
        // The counter starts at the full 100 before any typing.
        counterView.setText(getString(R.string.text_num_watch_text, maxLength));

        findViewById(R.id.common_send_id).setOnClickListener(this);
        findViewById(R.id.notice_history_id).setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {

        // For example, 30 typed characters show 70; the filter keeps the length at 100 or less, so
        // the count never goes below 0.
        counterView.setText(getString(R.string.text_num_watch_text, maxLength - text.length()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_send_id:
                Analytics.trackEvent(this, "my_post", "post");

                contentEdit = ((EditText) findViewById(R.id.common_edit_text_id));

                Editable content = contentEdit.getText();
                // Trimming means whitespace-only input counts as empty and triggers the toast; for
                // example, "  hi " is sent as "hi".
                String raw = content == null ? "" : content.toString().trim();

                if (TextUtils.isEmpty(raw)) {
                    showToastRes(R.string.common_need_content);
                } else {
                    new AddDoctorNoticeRequest(raw, this, this, this).execute();
                }

                break;
            case R.id.notice_history_id:
                Analytics.trackEvent(this, "my_post", "goto_my_post_records");
                // Opens the web page with an empty first argument, the base URL from the local
                // attribute store and a fixed path.
                BaseWebActivity.startWithPath(this, "", DbHelper.getInstance().getAttribute(
                        "h5.basic.url"), "/app/page/annc");
                break;
        }
    }

    @Override
    public void onResult(Void response, int state, BaseApiRequest request) {
        // Only state 189 is handled; any other state leaves the screen open with the text kept.
        switch (state) {
            case 189:
                Analytics.trackEvent(this, "my_post", "post_success");
                showToastRes(R.string.common_send_notice_success);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The back event is logged on every destroy, including after a successful send.
        Analytics.trackEvent(this, "my_post", "back");
        super.onDestroy();
    }
}
