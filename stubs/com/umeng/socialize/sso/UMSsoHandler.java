// Stand-in for the Umeng social SDK's UMSsoHandler: a platform's share handler with its title and
// target link, registered (addToSocialSDK) under its own request code. The result of a platform's
// sign-in screen is only recorded: no platform client is reached from here.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.f.s;

public abstract class UMSsoHandler extends s {
    private static final int REQUEST_CODE_BASE = 5650;

    private String title;
    private String targetUrl;
    private int lastResultCode;
    private Intent lastResultData;

    public abstract SHARE_MEDIA getPlatform();

    public int getRequestCode() {
        return REQUEST_CODE_BASE + getPlatform().ordinal();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        lastResultCode = resultCode;
        lastResultData = data;
    }

    public int getLastResultCode() {
        return lastResultCode;
    }

    public Intent getLastResultData() {
        return lastResultData;
    }
}
