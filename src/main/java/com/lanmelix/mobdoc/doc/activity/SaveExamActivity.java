/*
 * Exam template detail screen with save and send buttons. createIntent packs the uuid, id, title
 * and saved flag into the intent, and that intent extra "saved" is the state refreshButtons reads
 * to style the buttons. The save request and the save-as-mine request both report under id 125:
 * onCode disables save while a call is pending, and onError enables it again. After success the
 * flag is written back to the intent and the buttons are refreshed; the save-as-mine path also
 * opens batch sending.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.ExamTemplate;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ExamTemplateSaveAsMineRequest;
import com.lanmelix.mobdoc.doc.request.ExamTemplateSaveRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

public class SaveExamActivity extends ExamTpInfoActivity implements
        View.OnClickListener {

    private TextView sendView;
    private TextView saveView;
    private int templateId;

    public static Intent createIntent(Context context, ExamTemplate template) {
        Intent intent = new Intent(context, SaveExamActivity.class);
        // Null uuid or title is stored as an empty string so the extras are never null.
        intent.putExtra("uuuid",
                template.getUuid() == null ? "" : template.getUuid());
        intent.putExtra("id", template.getId());
        intent.putExtra("name",
                template.getTitle() == null ? "" : template.getTitle());
        intent.putExtra("saved", template.isSaveInd());
        return intent;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // A missing id reads as -1; the screen then shows a toast and closes.
        templateId = getIntent().getIntExtra("id", -1);

        if (templateId < 0) {
            showToastRes(R.string.common_need_id);
            finish();
        }

    }

    /**
     * The button views exist only after this runs, and refreshButtons and the click handlers
     * depend on them.
     */
    @Override
    public void showUploadChooser() {
        setContentView(R.layout.common_btn_web_layout2);
        saveView = (TextView) findViewById(R.id.common_text_view_id);
        saveView.setOnClickListener(this);
        sendView = (TextView) findViewById(R.id.common_send_id);
        sendView.setOnClickListener(this);

        refreshButtons();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_send_id:
                Analytics.logEvent(this, "exam_template", "one_click_send");
                new ExamTemplateSaveAsMineRequest(templateId, this, this, this).execute();
                break;
            case R.id.common_text_view_id:
                Analytics.logEvent(this, "exam_template", "save");
                new ExamTemplateSaveRequest(templateId, this, this, this).execute();
                break;
        }
    }

    @Override
    public void onCode(int requestCode) {
        super.onCode(requestCode);
        // Both requests share id 125, so either one disables the save button while it is pending.
        switch (requestCode) {
            case 125:
                saveView.setEnabled(false);
                break;
        }
    }

    @Override
    public void onError(int requestCode, BaseApiRequest request) {
        super.onError(requestCode, request);
        switch (requestCode) {
            case 125:
                saveView.setEnabled(true);
                break;
        }
    }

    @Override
    public void onResult(Object data, int requestId, BaseApiRequest request) {

        switch (requestId) {
            case 125:
                // The request type tells the two calls apart, since they share id 125.
                if (request instanceof ExamTemplateSaveAsMineRequest) {
                    Analytics.logEvent(this, "exam_template", "one_click_sent");
                    goBatchSend();
                } else {
                    // Asks lists of the user's templates to reload; this goes out before the
                    // isFinishing check, so it is sent even while the screen closes.
                    LocalBroadcastManager.getInstance(
                            getAppManager())
                            .sendBroadcast(new Intent("mine_template_refresh"));
                    if (isFinishing()) {
                        return;
                    }
                    saveView.setTextColor(ContextCompat
                            .getColor(getAppManager(),R.color.common_gray_color_prefix));
                    saveView.setText(R.string.common_has_saved);
                    saveView.setEnabled(false);
                }
                // Saving the flag in the intent makes the refresh below, and any later call, show
                // the saved state.
                getIntent().putExtra("saved", true);
                refreshButtons();
                break;
            default:
                super.onResult(data, requestId, request);
                break;
        }

    }

    private void refreshButtons() {
        // Saved hides and disables the save button and the spacer, and labels send as one-key
        // send. Unsaved shows save in the main color, and send reads save and send.
        boolean saved = getIntent().getBooleanExtra("saved", false);
        saveView.setTextColor(ContextCompat
                .getColor(getAppManager(),saved ? R.color.common_gray_color_prefix
                        : R.color.main_color));
        saveView.setText(saved ? R.string.common_has_saved : R.string.common_save);
        saveView.setEnabled(!saved);
        saveView.setVisibility(saved ? View.GONE : View.VISIBLE);
        findViewById(R.id.space).setVisibility(saved ? View.GONE : View.VISIBLE);
        sendView.setText(saved ? R.string.common_one_key_send
                : R.string.save_and_send);
    }

    protected void goBatchSend() {
        BatchSendExamActivity.start(this, templateId, 0);
    }
}
