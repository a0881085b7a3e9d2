/*
 * Configures the Umeng social SDK for WeChat, WeChat moments, QQ, QZone and Sina, then starts a
 * share. shareTo turns a platform bit mask into a list of platforms and calls the per-platform
 * helpers to register each handler before it posts. With one platform it posts directly; with
 * several it opens the SDK share panel and registers the listener on the controller.
 * unregisterShareListener looks up the controller by the same descriptor string, so it can detach
 * that listener afterwards.
 */
package com.lanmelix.mobdoc.doc.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.List;

public final class ShareUtil {


    /**
     * Registers a WeChat handler whose title is the message and whose link is targetUrl; it has to
     * run before the controller posts to WEIXIN.
     */
    public static void shareWeixin(Context context, String message, String targetUrl) {
        UMWXHandler wxHandler = new UMWXHandler(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.setTitle(message);
        wxHandler.setTargetUrl(targetUrl);
        wxHandler.addToSocialSDK();
    }

    /**
     * Same registration as shareWeixin, but the handler is flagged for the moments feed, which
     * WEIXIN_CIRCLE posting relies on.
     */
    public static void shareWeixinCircle(Context context, String content, String targetUrl) {
        UMWXHandler wxHandler = new UMWXHandler(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.setToCircle(true);
        wxHandler.setTargetUrl(targetUrl);
        wxHandler.setTitle(content);
        wxHandler.addToSocialSDK();
    }

    /**
     * Registers the QQ handler with a title and link. It needs an Activity rather than a plain
     * Context.
     */
    public static void shareQq(Activity activity, String content, String targetUrl) {
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.setTargetUrl(targetUrl);
        qqSsoHandler.setTitle(content);
        qqSsoHandler.addToSocialSDK();
    }

    /**
     * Registers the QZone handler with only a link; no title is set for this platform.
     */
    public static void shareQzone(Activity activity, String targetUrl) {
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.setTargetUrl(targetUrl);
        qZoneSsoHandler.addToSocialSDK();
    }

    // audiences is a bit mask: 0x10 WeChat, 8 WeChat moments, 1 Sina, 4 QQ, 2 QZone
    public static void shareTo(Activity activity, String content, String navUrl, String imageUrl, Bitmap image,
                               int audiences, SocializeListeners.SnsPostListener shareListener) {
        // The share text is navUrl, while the handlers below receive content as their title and
        // imageUrl as their link.
        UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.share");
        controller.setShareContent(navUrl);
        controller.setShareImage(new UMImage(activity, image));
        List<SHARE_MEDIA> medias = new ArrayList<SHARE_MEDIA>();
        // Platforms are added in the fixed order WeChat, moments, Sina, QQ, QZone. For example,
        // audiences 0x14 (20) selects WEIXIN and QQ.
        if ((audiences & 0x10) == 16) {
            medias.add(SHARE_MEDIA.WEIXIN);
            shareWeixin(activity, content, imageUrl);
        }
        if ((audiences & 8) == 8) {
            medias.add(SHARE_MEDIA.WEIXIN_CIRCLE);
            shareWeixinCircle(activity, content, imageUrl);
        }
        if ((audiences & 1) == 1) {
            medias.add(SHARE_MEDIA.SINA);
            SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
            controller.getConfig().setSsoHandler(sinaSsoHandler);
            controller.setAppWebSite(SHARE_MEDIA.SINA, imageUrl);
        }
        if ((audiences & 4) == 4) {
            medias.add(SHARE_MEDIA.QQ);
            shareQq(activity, content, imageUrl);
        }
        if ((audiences & 2) == 2) {
            medias.add(SHARE_MEDIA.QZONE);
            shareQzone(activity, imageUrl);
        }
        // A single platform posts straight away, and shareListener is passed only to this call.
        if (medias.size() == 1) {
            controller.postShare(activity, medias.get(0), shareListener);
        } else if (medias.size() > 1) {
            SHARE_MEDIA[] mediaArrays = new SHARE_MEDIA[medias.size()];
            medias.toArray(mediaArrays);
            controller.getConfig().setPlatforms(mediaArrays);
            controller.registerListener(shareListener);
            controller.openShare(activity, false);
        }
    }

    /**
     * Detaches a listener that shareTo registered when more than one platform was chosen.
     */
    public static void unregisterShareListener(SocializeListeners.SnsPostListener shareListener) {
        UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.share");
        controller.unregisterListener(shareListener);
    }
}
