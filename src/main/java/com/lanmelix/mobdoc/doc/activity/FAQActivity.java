/*
 * Loads the FAQ web page from the server and exposes toDdzs to its JavaScript. That call sends a
 * question-advice request and then calls toDingDing. Failures of that request are shown as a
 * toast.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.webkit.JavascriptInterface;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.ServerUrls;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.FailureListener;
import com.lanmelix.mobdoc.doc.request.QuestionAdviceRequest;

@HandleTitleBar(showCancel = true, titleRes = R.string.faq)
public class FAQActivity extends BaseWebActivity implements FailureListener {

    /**
     * Built once when the class loads, from the base URL that ServerUrls returns at that moment.
     */
    public static final String FAQ_URL = ServerUrls.getBaseUrl() + "mdoctor/v1/instructions/faq";

    @Override
    public String getTitleExtra() {
        return getString(R.string.faq);
    }

    @Override
    public String getUrlExtra() {
        return FAQ_URL;
    }

    @JavascriptInterface
    public void toDdzs() {
        // The request is fired without waiting for its outcome; toDingDing runs right after it
        // either way.
        new QuestionAdviceRequest(this).execute();
        toDingDing();
    }

    @Override
    public void onFailure(String content, int errorCode, int action, BaseApiRequest request) {
        showToast(content);
    }
}
