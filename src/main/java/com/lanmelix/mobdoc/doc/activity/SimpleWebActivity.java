/*
 * Generic in-app web screen. It reads a URL and title from intent extras (createIntent builds
 * them), shows the title with a close icon, and loads the URL into a WebView with JavaScript on
 * and caching off. ProgressChromeClient moves the progress bar and replaces the title with the
 * page's own title. WebPageClient keeps link navigation inside the WebView, shows and hides the
 * bar around each load, and calls onPageLoaded when a page finishes. Subclasses can change
 * behaviour through setupLayout, getUrl, getTitleText, loadUrl and onPageLoaded; any layout they
 * set must contain the view ids looked up here.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.util.LogUtil;

@HandleTitleBar(showCancel = true)
public class SimpleWebActivity extends UpLoadWebActivity {

    // Web 页面
    protected WebView webView;
    protected ProgressBar progressBar;

    private TextView titleView;

    public static Intent createIntent(Context context, String title, String url) {
        Intent i = new Intent(context, SimpleWebActivity.class);
        i.putExtra("url", url);
        i.putExtra("title", title);
        return i;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setupLayout();
        String url = getUrl();
        // A null or empty URL shows a toast and closes the screen. The return skips the rest of
        // setup, so in that case webView and the other views stay unset.
        if (TextUtils.isEmpty(url)) {
            showToast(getString(R.string.common_empty_url));
            finish();
            return ;
        }
        // 关闭
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_close_btn);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set from
        // its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        TextView cancelText = (TextView) findViewById(R.id.cancel_btn);
        cancelText.setCompoundDrawables(drawable, null, null, null);
        String title = getTitleText();
        titleView = (TextView) findViewById(R.id.text_title_id);
        titleView.setText(title == null ? "" : title);
        progressBar = (ProgressBar) findViewById(R.id.common_progress_bar_id);
        webView = (WebView) findViewById(R.id.common_web_view_id);
        // Caching is turned off in both settings, so each load fetches the page again instead of
        // using a cached copy.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // setMixedContentMode exists only from Lollipop onward, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new WebPageClient());
        loadUrl(webView, url);
        LogUtil.log(String.format("url : %s", url));
    }

    @Override
    public void onBackPressed() {
        // Back moves through the WebView's history first and leaves the screen only when there is
        // no page to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else
            super.onBackPressed();
    }

    public void setupLayout() {
        setContentView(R.layout.common_web_layout);
    }

    protected void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public String getTitleText() {
        // A missing title extra becomes an empty string, so callers never get null.
        return getIntent().getStringExtra("title") == null?"" : getIntent().getStringExtra("title");
    }

    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    /**
     * Hook that does nothing here. onPageFinished calls it after each page, so subclasses can act
     * on the loaded page.
     */
    public void onPageLoaded(WebView webView) {

    }

    public class ProgressChromeClient extends UpLoadWebActivity.FileChooserClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The null checks on progressBar cover layouts that lack the progress bar id, since
            // findViewById then returns null.
            if (progressBar != null)
                progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty page titles are ignored, so the title from the intent stays until the page
            // gives one.
            if (!TextUtils.isEmpty(title))
                titleView.setText(title);
        }
    }

    public class WebPageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The URL is loaded here and true is returned, so every link opens in this WebView and
            // is not handed to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            // Runs after the bar is hidden, once for each finished page.
            onPageLoaded(view);
        }
    }
}
