/*
 * Education detail page with two buttons, save and send. refreshButtons redraws both from the
 * item's saved flag. Unsaved shows a save button plus a save-and-send button; saved hides the save
 * button and spacer and relabels send as one-key send. Send runs EducationSaveAsMineRequest, and
 * when that request reports code 115 the batch send screen opens. Any RESULT_OK from a child
 * activity also marks the item saved.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.Education;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.EducationSaveAsMineRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

public class EduInfoActivity2 extends EduInfoActivity {

    public static Intent createIntent(Context context, Education education) {
        // Uses the same "education_tag" key that the inherited getUrlExtra reads.
        return new Intent(context, EduInfoActivity2.class)
                .putExtra("education_tag", education);
    }

    @Override
    public void showUploadChooser() {
        // This layout adds the send button and a spacer, which refreshButtons then configures.
        setContentView(R.layout.common_btn_web_layout2);
        refreshButtons();
    }

    @Override
    public void onClick(View v) {
        // The send button is handled here; the save button falls through to the parent's onClick,
        // which sends EducationSaveRequest.
        switch (v.getId()) {
            case R.id.common_send_id:
                sendEducation();
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK from a child activity marks the item saved, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            education.setSaveInd(true);
            refreshButtons();
        }
    }

    @Override
    public void onResult(Object object, int requestCode, BaseApiRequest apiRequest) {
        switch (requestCode) {
            case 115:
                Analytics.trackEvent(this, "education_templates", "one_click_sent");
                // Both save requests report 115. For the plain save request, the parent updates
                // the button and sets the result; in both cases the flag is then set and the
                // buttons are redrawn, overriding the parent's button state.
                if (apiRequest instanceof EducationSaveAsMineRequest) { // 一键发送，跳转选择
                    startBatchSend();
                } else {
                    super.onResult(object, requestCode, apiRequest);
                }
                education.setSaveInd(true);
                refreshButtons();
                break;

            default:
                super.onResult(object, requestCode, apiRequest);
                break;
        }
    }

    protected void startBatchSend() {
        // Starts the batch send screen for this item's id.
        BatchSendEduActivity.start(this, education.getId(), 0);
    }

    protected void sendEducation() {
        Analytics.trackEvent(this, "education_templates", "one_click_send");
        new EducationSaveAsMineRequest(this, this, this, education.getId()).execute();
    }

    protected void refreshButtons() {
        TextView textView = findViewById(R.id.common_text_view_id);
        textView.setSelected(education.isSaveInd());
        textView.setText(education.isSaveInd() ? R.string.common_has_saved :
                R.string.common_save);
        textView.setEnabled(!education.isSaveInd());
        textView.setOnClickListener(education.isSaveInd() ? null : this);
        // Once saved, the save button is hidden, leaving only the send button.
        textView.setVisibility(education.isSaveInd() ? View.GONE : View.VISIBLE);

        findViewById(R.id.space).setVisibility(education.isSaveInd() ? View.GONE :
                View.VISIBLE);

        TextView sendBtn = findViewById(R.id.common_send_id);
        sendBtn.setText(education.isSaveInd() ? R.string.common_one_key_send :
                R.string.save_and_send);
        // The send button keeps its listener in both states.
        sendBtn.setOnClickListener(this);
    }
}
