/*
 * Shows a server-hosted exam customization page in a WebView, and lets that page's scripts call
 * back into this activity to record an event and open a chat screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lanmelix.mobdoc.analytics.EventTracker;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.ServerUrls;

@Deprecated
@HandleTitleBar(showCancel = true, titleRes = R.string.apply_make_exam)
public class ApplyOrderExamActivity extends BaseFragmentActivity {
    /**
     * Computed once when the class loads, so later changes to the base URL are not seen here.
     */
    private final static String EXAM_APPLY_URL = ServerUrls.getBaseUrl()+"mdoctor/exam/apply_customization";
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.common_web_layout);
        WebView webView = (WebView) findViewById(R.id.common_web_view_id);
        webView.getSettings().setJavaScriptEnabled(true);
        // The interface is registered before loadUrl so the page's scripts can reach it as javaObj
        // as soon as they run.
        webView.addJavascriptInterface(this, "javaObj");
        webView.loadUrl(EXAM_APPLY_URL);
    }
    /**
     * The page's JavaScript calls this as javaObj.toDingDing(); only methods with this annotation
     * are exposed to the page.
     */
    @JavascriptInterface
    public void toDingDing() {
        EventTracker.track(this, "exam_customize", "goto_comm_details");
        ChatActivity.start5(this, 21);
    }
}
