/*
 * Web detail page for one education item with a single send button. start opens it for a result,
 * and getUrlExtra reads the item from the intent and builds its URL. Tapping send returns the same
 * item to the caller with RESULT_OK and closes the page.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.ServerUrls;
import com.lanmelix.mobdoc.doc.bean.Education;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 查看教育信息详情页的网页
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.title_education)
public class EduMainActivity extends BaseWebActivity implements View.OnClickListener {


    /**
     * This is assigned in getUrlExtra from the "education_tag" extra.
     */
    public Education education;

    /**
     * The request code lets the caller match the result; EduListActivity uses 101 and reads the
     * returned item.
     */
    public static void start(Activity activity, Education education, int requestCode) {
        Intent intent = new Intent(activity, EduMainActivity.class)
                .putExtra("education_tag", education);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showUploadChooser() {
        setContentView(R.layout.common_btn_web_layout);
        TextView textView = findViewById(R.id.common_text_view_id);
        // The send button is the only click target, so onClick does not check the view.
        textView.setOnClickListener(this);
        textView.setText(R.string.common_send);
    }

    @Override
    public String getUrlExtra() {
        education = getIntent().getParcelableExtra("education_tag");
        // Same URL rule as the save page: base URL + "mdoctor/" + the item's url, or "" when there
        // is no item or url.
        return education != null && !TextUtils.isEmpty(education.getUrl()) ?
                (ServerUrls.getBaseUrl() + "mdoctor/" + education.getUrl()) : "";
    }

    @Override
    public void onClick(View v) {
        Analytics.trackEvent(this, 1, "education_sent");
        // The Education read from the intent is returned under the same "education_tag" key.
        setResult(RESULT_OK, new Intent().putExtra("education_tag", education));
        finish();
    }
}
