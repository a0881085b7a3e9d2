/*
 * Turns the outcome of a social SDK share post into an analytics event, then detaches itself. When
 * the SDK calls onComplete, the target platform and the result code pick one of ten event names. A
 * code of 200 picks the succeed name and any other code picks the failed one. The listener then
 * unregisters itself from ShareUtil and calls Analytics.finish with the same 3 it logged under.
 */
package com.lanmelix.mobdoc.doc.callback;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.lanmelix.mobdoc.doc.util.ShareUtil;
import com.lanmelix.mobdoc.tracking.Analytics;

public class ShareResultListener implements SocializeListeners.SnsPostListener {

    /**
     * Context used by every Analytics.logEvent call in onComplete; it is held for the listener's
     * lifetime.
     */
    private Context context;

    public ShareResultListener(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int eCode, SocializeEntity socializeEntity) {
        // Platforms other than the five listed log no event, but they still reach the unregister
        // and finish steps below.
        switch (media) {
            case WEIXIN:
                Analytics.logEvent(context, 3, eCode == 200 ? "share2weixinFriends_succeed" : "share2weixinFriends_failed");
                break;
            case WEIXIN_CIRCLE:
                Analytics.logEvent(context, 3, eCode == 200 ? "share2weixinComments_succeed" : "share2weixinComments_failed");
                break;
            case SINA:
                Analytics.logEvent(context, 3, eCode == 200 ? "share2weibo_succeed" : "share2weibo_failed");
                break;
            case QQ:
                Analytics.logEvent(context, 3, eCode == 200 ? "share2QQfriends_succeed" : "share2QQfriends_failed");
                break;
            case QZONE:
                Analytics.logEvent(context, 3, eCode == 200 ? "share2QQzone_succeed" : "share2QQzone_failed");
                break;
            default:break;
        }

        // Runs after every switch branch, including default, so this listener is removed after any
        // completed post, whatever the platform or code.
        ShareUtil.unregisterShareListener(ShareResultListener.this);

        // Closes with the same 3 that was passed to logEvent above.
        Analytics.finish(3);
    }
}
