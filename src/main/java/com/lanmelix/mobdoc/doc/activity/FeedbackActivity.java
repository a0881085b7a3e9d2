/*
 * Opens the feedback web page by posting the signed-in user's name, avatar path and account id as
 * a form body, instead of loading the address with a plain GET.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.UserProfile;
import com.lanmelix.mobdoc.doc.util.LogUtil;

@HandleTitleBar(showCancel = true)
public class FeedbackActivity extends SimpleWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Put on the intent before super.onCreate, so the extra is already there during the
        // inherited onCreate.
        getIntent().putExtra("url", "https://support.qq.com/products/YOUR_PRODUCT_ID");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadUrl(WebView webView, String url) {
        // The url argument is not used; the fixed address below is posted to. Each value is
        // Uri-encoded, so a name "A B" is sent as nickname=A%20B.
        String postData = "";
        UserProfile userProfile = getAppManager().getAccount().getProfile();
        postData += "nickname=" + Uri.encode(userProfile.getName());
        postData += "&avatar=" + Uri.encode(userProfile.getHeadIconPath());
        postData += "&openid=" + Uri.encode(String.valueOf(getAppManager().getAccount().getId()));
        LogUtil.log("user_info_", postData);
        webView.postUrl("https://support.qq.com/products/YOUR_PRODUCT_ID", postData.getBytes());
    }
}
