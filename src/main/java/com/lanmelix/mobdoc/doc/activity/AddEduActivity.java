/*
 * Lets the user write a titled education entry and save it with SaveEducationRequest. Validation
 * happens on confirm and requires, after trimming, a non-empty title of at most 30 characters and
 * non-empty content. Each failure shakes the field and shows a message. The tip text below the
 * form has a clickable span that opens an email to a recipient taken from a string resource. On
 * success the screen returns RESULT_OK to its caller and closes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.ResultCallback;
import com.lanmelix.mobdoc.doc.request.SaveEducationRequest;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(showCancel = true,
        titleRes = R.string.title_add_education_info,
        rightTextRes = R.string.common_confirm2)
public class AddEduActivity extends LoadingActivity implements View.OnClickListener, ResultCallback<Object> {
    protected EditText titleEdit;
    protected EditText contentEdit;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.add_education_layout);
        titleEdit = (EditText) findViewById(R.id.common_edit_title_id);
        contentEdit = (EditText) findViewById(R.id.common_edit_content_id);
        findViewById(R.id.right_text_id).setOnClickListener(this);
        TextView tipView = (TextView) findViewById(R.id.common_text_view_id);
        // LinkMovementMethod is required for the ClickableSpan below to receive taps.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spannableString = new SpannableString(getString(R.string.education_tip_content));
        // Characters 22 up to 49 of the tip string get both the colour and the click action. The
        // resource text must therefore be at least 49 characters long, or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue4)), 22, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppUtils.sendEmail(AddEduActivity.this, new String[]{getString(R.string.in_checking_tip_text4)});
            }
        }, 22, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipView.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id: {
                // The event is logged on every confirm tap, before validation, so failed attempts
                // are counted too.
                Analytics.onEvent(this, "education_add", "education_added");
                String title = titleEdit.getText() == null ? "" : titleEdit.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    AppUtils.shakeView(titleEdit);
                    showToast(getString(R.string.need_education_add_title));
                    return;
                }
                // Length is checked after trimming, so a 30-character title with spaces around it
                // passes.
                if (title.length() > 30) {
                    AppUtils.shakeView(titleEdit);
                    showToast(getString(R.string.education_add_title_more_than_30));
                    return;
                }
                // Content has no length limit here; only emptiness after trimming is rejected.
                String content = contentEdit.getText() == null ? "" : contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    AppUtils.shakeView(contentEdit);
                    showToast(getString(R.string.need_education_add_content));
                    return;
                }
                new SaveEducationRequest(title, content, this, this, this).execute();
                break;
            }
            case R.id.add_education_tip_id:
                Analytics.onEvent(this, "education_add", "education_add_goto_comm_details");
                // Opens the chat screen with the argument 21.
                ChatActivity.start5(this, 21);
                break;
        }
    }


    @Override
    public void onResult(Object obj, int event, ApiRequest refer) {
        switch (event) {
            // Only event 12 is handled. RESULT_OK lets the starting activity know an entry was
            // added.
            case 12: {
                showToast(getString(R.string.common_success_to_add));
                setResult(Activity.RESULT_OK);
                finish();
                break;
            }
        }
    }
}
