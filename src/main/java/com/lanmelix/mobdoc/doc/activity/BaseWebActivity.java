/*
 * Shows a web page inside the app and connects it to native screens. start and startWithPath pass
 * the address and title as extras. initViews sets the layout through showUploadChooser, configures
 * the WebView and loads the address, adding device and session headers only when isOwnUrl accepts
 * the host. ViewClient sends tel:, mailto:, weixin: and outside links to other apps, and
 * ChromeClient feeds progress and the page title to the title bar. The @JavascriptInterface
 * methods, exposed as javaObj, let page script open native screens, share, send mail or close;
 * screens started with request codes 100 to 102 are reported back to the page through
 * _onAppWebViewClose when they return.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.ServerUrls;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.DoctorExtraInfo;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.request.AdviceTypeRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.request.ShareInfoRequest;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.doc.util.UrlUtil;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

@HandleTitleBar(showCancel = true)
public class BaseWebActivity extends UpLoadCompactActivity implements View.OnClickListener, DownloadListener, RequestContext, ResponseListener<Object> {

    /**
     * Address of the agreement page, built from the base API address once, when the class is
     * loaded.
     */
    public final static String AGREEMENT_URL = ServerUrls.getBaseUrl() + "mdoctor/v1/instructions/agreement";
    /**
     * Created in initViews and handed to the parent class through getWebView.
     */
    protected WebView webView;
    private TextView titleView;
    protected ProgressBar progressBar;

    /**
     * Joins the prefix and path with UrlUtil.joinUrl and opens the result through start.
     */
    public static void startWithPath(Context context, String title, String urlPrefix, String path) {
        start(context, title, UrlUtil.joinUrl(urlPrefix, path));
    }

    /**
     * The extras "url" and "title" set here are read back by getUrlExtra and getTitleExtra.
     */
    public static void start(Context context, String title, String url) {

        context.startActivity(new Intent(context, BaseWebActivity.class)
                .putExtra("url", url)
                .putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check lets a layout without cancel_btn still open.
        View cancelBtn = findViewById(R.id.cancel_btn);
        if (null != cancelBtn) {
            cancelBtn.setOnClickListener(new CloseClickListener());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the WebView's paused state in step with the activity's state.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        String title, url;
        title = getTitleExtra();
        url = getUrlExtra();
        // A null or empty address ends the screen with a toast before any WebView setup, so
        // webView is never assigned in that case.
        if (TextUtils.isEmpty(url)) {
            showToast(getString(R.string.common_empty_url));
            finish();
            return;
        }
        // Sets the content view, which the findViewById lookups below depend on, so it has to run
        // before them.
        showUploadChooser();

        //cancel btn
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_close_btn);
        // A drawable passed to setCompoundDrawables needs bounds to be drawn, so they are set to
        // its own minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        TextView cancelTV = (TextView) findViewById(R.id.cancel_btn);
        cancelTV.setCompoundDrawables(drawable, null, null, null);

        //title
        titleView = (TextView) findViewById(R.id.text_title_id);
        titleView.setText(null == title ? "" : title);

        progressBar = (ProgressBar) findViewById(R.id.common_progress_bar_id);
        webView = (WebView) findViewById(R.id.common_web_view_id);
        webView.setDownloadListener(this);
        // With the app cache off and LOAD_NO_CACHE set, each load fetches the page from the
        // network.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new ChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes every @JavascriptInterface method of this activity to page script under the name
        // javaObj.
        webView.addJavascriptInterface(this, "javaObj");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, http resources inside an https page are blocked.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new ViewClient());
        String originUa = webView.getSettings().getUserAgentString();
        // Appends the marker and version code to the stock agent: for example, agent "UA" with
        // version code 42 becomes "UA/ddys/42".
        String ua = String.format("%1$s%2$s%3$s", originUa, "/ddys/", getAppManager().getVersionCode());
        webView.getSettings().setUserAgentString(ua);
        LogUtil.log("ddys_web_view_ua", ua);

        // Request headers carrying caller, OS, version, platform, device ids, channel, user id and
        // session id.
        Map<String, String> exHeaders = new HashMap<>(9);
        exHeaders.put("caller", "app");
        exHeaders.put("os", getAppManager().getOsVersion());
        exHeaders.put("ver", String.valueOf(getAppManager().getVersionCode()));
        exHeaders.put("platform", "android");
        exHeaders.put("imei", getAppManager().getImei());
        exHeaders.put("mac", getAppManager().getMac());
        exHeaders.put("ch", getAppManager().getChannel());
        exHeaders.put("uid", String.valueOf(getAppManager().getUserInfo().getId()));
        exHeaders.put("sid", getAppManager().getUserInfo().getSessionId());
        // pages on the API host get an explicit Host header
        if (url.contains(ServerUrls.getHost())) {
            // contains is a substring test, so the API host appearing anywhere in the address,
            // even in its query, adds this header.
            exHeaders.put("Host", ServerUrls.getLegacyHost());
        }
        // The session and device headers go only to the app's own hosts.
        webView.loadUrl(url, isOwnUrl(url) ? exHeaders : new HashMap<String, String>());

        LogUtil.log(String.format("url : %s", url));
    }

    /**
     * Whether the address is on one of the app's own hosts: the API hosts or the stored page host.
     */
    private static boolean isOwnUrl(String url) {
        // getAuthority keeps the port, so "host:8080" does not equal a bare host name and is not
        // treated as own. An address with no authority gives null and is rejected.
        String host = Uri.parse(url).getAuthority();
        // The page host is read from the stored h5.basic.url attribute on every call; when that
        // attribute is empty, only the two API hosts match.
        String pages = DbHelper.getInstance().getAttribute("h5.basic.url");
        return null != host && (host.equals(ServerUrls.getHost()) || host.equals(ServerUrls.getLegacyHost())
                || (!TextUtils.isEmpty(pages) && host.equals(Uri.parse(pages).getAuthority())));
    }

    @Override
    public void onBackPressed() {

        // Back walks the WebView history first and leaves the screen only when no earlier page
        // remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else super.onBackPressed();
    }

    /**
     * Builds on the file chooser client of UpLoadWebActivity and adds progress and title updates.
     */
    protected class ChromeClient extends UpLoadWebActivity.FileChooserClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress is 0 to 100 and is passed straight to the bar.
            if (null != progressBar) {
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // An empty page title leaves the title from the extras in place.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onResult(Object result, int addImageId, BaseApiRequest request) {
        // Tag 85 carries a DoctorExtraInfo, which is passed to share. Other tags are left to the
        // parent.
        super.onResult(result, addImageId, request);
        switch (addImageId) {
            case 85:
                DoctorExtraInfo doctorExtraInfo = (DoctorExtraInfo) result;
                if (null != doctorExtraInfo) {
                    share(doctorExtraInfo);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library's SSO handler for this request code, if there is one, gets the result
        // first so that its login callback completes.
        UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService("com.umeng.share").getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // Codes 100, 101 and 102 are the ones used by toAddPatient, toChat and toVerify. The
        // page's _onAppWebViewClose is called with a name for the screen that closed; for example,
        // returning from chat runs _onAppWebViewClose('comm_details'). The result code and data
        // are not checked.
        switch (requestCode) {
            case 101:
                webView.loadUrl(String.format("javascript:_onAppWebViewClose('%s')", "comm_details"));
                break;
            case 100:
                webView.loadUrl(String.format("javascript:_onAppWebViewClose('%s')", "add_patient_method"));
                break;
            case 102:
                webView.loadUrl(String.format("javascript:_onAppWebViewClose('%s')", "certificate"));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id:
                // The address comes from the url_id tag that enableRightTitle sets. A missing or
                // empty tag does nothing; any other address opens in a new web screen with an
                // empty title.
                String url = v.getTag(R.id.url_id) == null ? "" : v.getTag(R.id.url_id).toString();
                if (!TextUtils.isEmpty(url)) {
                    BaseWebActivity.start(this, "", url);
                }
                break;
        }
    }

    /**
     * Decides per navigation whether the address leaves the app or loads in this WebView.
     */
    public class ViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true tells the WebView not to load the address itself.
            boolean consumed = true;
            try {
                if (url.startsWith("tel:")) {

                    // Opens the dialer with the number, then reloads the current page.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    view.getContext().startActivity(intent);
                    view.reload();
                    return consumed;
                } else if (url.startsWith("mailto:")) {
                    Pattern pattern = Pattern.compile("\\s*mailto\\s*:\\s*([A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6})");
                    Matcher matcher = pattern.matcher(url);

                    if (matcher.find()) {
                        if (matcher.group(1) != null) {
                            AppUtils.sendEmail(view.getContext(), new String[]{url});
                        }
                        return consumed;
                    }
                } else if (url.startsWith("weixin:")) {
                    // Links with this scheme are handed to whatever app handles them.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    view.getContext().startActivity(intent);
                    return consumed;
                } else if (!isOwnUrl(url)) {
                    // An outside site opens in the browser, away from this page's bridge.
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return consumed;
                }
            } catch (RuntimeException ex) {
                // A RuntimeException, such as ActivityNotFoundException when no app takes the
                // intent, is only printed. The address then reaches the load step below.
                ex.printStackTrace();
            }
            // Before Android O the address is loaded here by hand and reported as handled. From O
            // on, returning false lets the WebView load it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                view.loadUrl(url);
            } else {
                consumed = false;
            }
            return consumed;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Passes the request's address to the string overload, so both entry points use the
            // same routing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return false;
            } else {
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar is shown when each page starts and hidden in onPageFinished.
            if (null != progressBar)
                progressBar.setVisibility(View.VISIBLE);
        }

        @SuppressLint("AddJavascriptInterface")
        @Override
        public void onPageFinished(WebView view, String url) {
            if (null != progressBar)
                progressBar.setVisibility(View.GONE);
            // Runs the onPageLoaded hook after every finished page.
            onPageLoaded(view);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, and the page is not shown.
            handler.cancel();
        }
    }

    /**
     * Lets page script finish this screen.
     */
    @JavascriptInterface
    public void close() {
        finish();
    }

    @JavascriptInterface
    public void toAddPatient() {
        // Request code 100 makes onActivityResult report add_patient_method to the page.
        startActivityForResult(AddPatientActivity.createIntent(this), 100);
    }

    @JavascriptInterface
    public void toDingDing() {
        // Same as toChat with type code 21.
        toChat(21);
    }

    @JavascriptInterface
    public void toChat(int typoCode) {
        // With CLEAR_TOP, a chat screen already in the back stack is brought forward and the
        // screens above it are closed. Request code 101 reports comm_details to the page.
        startActivityForResult(ChatActivity.createIntent(this, typoCode).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 101);
    }

    /**
     * Page calls to this method do nothing.
     */
    @JavascriptInterface
    public void toGroupChat(int typoCode) {
    }

    @Deprecated
    @JavascriptInterface
    public void toMakeMyBrand() {
    }

    /**
     * Both share variants ignore the second argument and go through webShare.
     */
    @JavascriptInterface
    public void share(String shareUrlType, String myself) {
        this.webShare(shareUrlType);
    }

    @JavascriptInterface
    public void shareTimeline(String shareUrlType, String myself) {
        this.webShare(shareUrlType);
    }

    @JavascriptInterface
    public void shareAll(String shareUrlType) {
        this.webShare(shareUrlType);
    }

    /**
     * Records two analytics events, then requests share data for the type. This activity is the
     * listener, so the reply comes back through onResult.
     */
    @JavascriptInterface
    public void webShare(String shareUrlType) {
        Analytics.record(3, shareUrlType);
        Analytics.record(this, 3, "outside_share");
        new ShareInfoRequest(this, this, this, shareUrlType).execute();
    }

    @JavascriptInterface
    public void toVerify() {
        // Request code 102 reports certificate to the page when the verify screen returns.
        startActivityForResult(new Intent(this, DoctorVerifyActivity.class), 102);
    }

    @JavascriptInterface
    public void toAddTeam() {
        startActivity(new Intent(this, AddTeamActivity.class));
    }


    @JavascriptInterface
    public void toDoctorMain() {
        startActivity(new Intent(this, DoctorMainActivity.class));
    }

    @JavascriptInterface
    public void toSetting() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    @JavascriptInterface
    public void toMe() {
        // Opens the main screen on tab index 3.
        MainActivity.startWithTab(this, 3);
    }

    @JavascriptInterface
    public void toInvite() {
        // Builds the address from the stored h5.basic.url page host plus the recommend page path,
        // and opens it in a new web screen.
        BaseWebActivity.start(this, getAppManager().getString(R.string.invite_friend_to_reg),
                UrlUtil.joinUrl(DbHelper.getInstance().getAttribute("h5.basic.url"), "app/page/doctor-home/recommend/index"));
    }

    @JavascriptInterface
    public void toPtnSubscribe() {
        startActivity(new Intent(this, PatientSubscribeActivity.class));
    }

    @JavascriptInterface
    public void toDoctorInfo() {
        startActivity(new Intent(this, DoctorInfoActivity.class));
    }

    @JavascriptInterface
    public void dial(String phoneNum) {
        // Passes the number as given to AppUtils.dialPhone.
        AppUtils.dialPhone(this, phoneNum);
    }

    @JavascriptInterface
    public void toConsultPage() {
        startActivity(new Intent(this, OnlineConsultActivity.class));
    }

    @JavascriptInterface
    public void enableRightTitle(final String title, final String url) {
        // The bridge calls from its own thread; the title bar is changed on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView t = (TextView) findViewById(R.id.right_text_id);
                if (null != t) {
                    t.setText(title == null ? "" : title);
                    t.setOnClickListener(BaseWebActivity.this);
                    // A null or empty title hides the button. The address is kept in the url_id
                    // tag for onClick.
                    t.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
                    t.setTag(R.id.url_id, url);
                }
            }
        });
    }

    @JavascriptInterface
    public void mail(String emailList, String subject, String body) {
        try {
            JSONArray l = new JSONArray(emailList);
            if (l.length() == 0) return;
            String[] emails = new String[l.length()];
            for (int i = 0; i < l.length(); i++) {
                emails[i] = l.getString(i);
            }
            AppUtils.sendEmail(this, emails, subject, body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void mail(String emailList) {

        // The one-argument form sends with an empty subject and body.
        mail(emailList, "", "");
    }

    @JavascriptInterface
    public void toChargeSetting() {
        startActivity(new Intent(this, ChargeServiceActivity.class));
    }

    @JavascriptInterface
    public void toDiseaseSetting() {
        startActivity(new Intent(this, TreatDiseaseActivity.class));
    }

    @JavascriptInterface
    public void toDingDingWithApply(String applyType) {
        // Sends the apply type to the server, then opens chat without waiting for the reply.
        new AdviceTypeRequest(applyType).execute();
        toDingDing();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // A download is handed to another app as a view of the address. The mime type and length
        // are not used.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    public void showUploadChooser() {
        // Overridable so that subclasses can supply another layout; whatever layout it sets must
        // contain the ids looked up in initViews.
        setContentView(R.layout.common_web_layout);
    }

    public String getTitleExtra() {
        // Never returns null: a missing title becomes an empty string.
        return getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title");
    }

    public String getUrlExtra() {
        // May return null; initViews ends the screen in that case.
        return getIntent().getStringExtra("url");
    }

    /**
     * Empty hook that subclasses can override to act after each page finishes.
     */
    public void onPageLoaded(WebView view) {

    }

    /**
     * Closes the screen whatever the page history, unlike the back key.
     */
    private class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

}
