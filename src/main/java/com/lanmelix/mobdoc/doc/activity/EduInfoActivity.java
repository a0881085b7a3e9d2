/*
 * Web page for one education item's details, with a button that saves the item into the user's own
 * educations. getUrlExtra reads the Education from the intent and builds the page URL.
 * showUploadChooser reads that field, so it relies on getUrlExtra having run first. A click sends
 * EducationSaveRequest, and code 115 in onResult greys out the button and returns the item, now
 * marked saved, with RESULT_OK.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.ServerUrls;
import com.lanmelix.mobdoc.doc.bean.Education;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.EducationSaveRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 查看教育信息详情页的网页
 */
public class EduInfoActivity extends BaseWebActivity implements View.OnClickListener {

    /**
     * This is assigned from the intent in getUrlExtra. The other methods use it without a
     * null check.
     */
    public Education education;

    @Override
    public void showUploadChooser() {
        // An already saved item gets a gray, disabled button with no click listener. An unsaved
        // one gets the main color and a listener that triggers the save.
        setContentView(R.layout.common_btn_web_layout);
        TextView textView = findViewById(R.id.common_text_view_id);
        textView.setSelected(education.isSaveInd());
        textView.setTextColor(ContextCompat.getColor(this, education.isSaveInd() ?
                R.color.common_gray_color_prefix : R.color.main_color));
        textView.setText(education.isSaveInd() ? R.string.common_has_saved :
                R.string.common_save_to_my_education);
        textView.setEnabled(!education.isSaveInd());
        textView.setOnClickListener(education.isSaveInd() ? null : this);
    }

    @Override
    public String getUrlExtra() {
        education = getIntent().getParcelableExtra("education_tag");
        // Example: url "a/b.html" gives the base URL + "mdoctor/a/b.html". A missing education or
        // an empty url gives "".
        return education != null && !TextUtils.isEmpty(education.getUrl()) ?
                (ServerUrls.getBaseUrl() + "mdoctor/" + education.getUrl()) : "";
    }

    @Override
    public void onResult(Object object, int requestCode, BaseApiRequest apiRequest) {
        // Code 115 is handled as the save succeeding; every other code goes to the parent.
        if (requestCode == 115) {
            TextView textView = findViewById(R.id.common_text_view_id);
            // The button ends up in the same state as the saved branch of showUploadChooser,
            // without reloading the layout.
            textView.setText(getAppManager().getResources().getString(R.string.common_has_saved));
            textView.setTextColor(ContextCompat.getColor(getAppManager(), R.color
                    .common_gray_color_prefix));
            textView.setSelected(true);
            textView.setClickable(false);
            textView.setEnabled(false);

            Intent intent = new Intent();
            // The flag is set on the same object the other methods read, and the updated item is
            // returned under the same key the intent used.
            education.setSaveInd(true);
            intent.putExtra("education_tag", education);
            setResult(RESULT_OK, intent);
        } else {
            super.onResult(object, requestCode, apiRequest);
        }
    }

    @Override
    public void onClick(View v) {
        Analytics.trackEvent(this, "education_templates", "save_as_my_education");
        // The save is sent for the item's id; the outcome arrives in onResult.
        new EducationSaveRequest(this, this, this, education.getId()).execute();
    }
}
