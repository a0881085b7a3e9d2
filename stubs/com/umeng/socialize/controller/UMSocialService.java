// Stand-in for the Umeng social SDK's UMSocialService (share controller). No platform client and no
// network are reached from here: every share asked for is recorded (getPostedShares) and reported to
// its listeners as not sent (code SHARE_NOT_SENT), never as a success. openShare shows a plain
// panel of the configured platforms; picking one posts to it.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
    /** Reported when a share did not go out (the platform could not be reached). */
    public static final int SHARE_NOT_SENT = 40002;

    private final String descriptor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SnsPostListener> listeners = new ArrayList<SnsPostListener>();
    private final List<SocializeEntity> postedShares = new ArrayList<SocializeEntity>();
    private final Map<SHARE_MEDIA, String> appWebSites = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);
    private String shareContent;
    private UMImage shareImage;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareImage(UMImage image) {
        shareImage = image;
    }

    public void setAppWebSite(SHARE_MEDIA platform, String url) {
        appWebSites.put(platform, url);
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    /** The obfuscated spelling of getConfig() that some callers use. */
    public SocializeConfig a() {
        return getConfig();
    }

    public synchronized void registerListener(SnsPostListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterListener(SnsPostListener listener) {
        listeners.remove(listener);
    }

    /** Every share asked of this service, oldest first. */
    public synchronized List<SocializeEntity> getPostedShares() {
        return new ArrayList<SocializeEntity>(postedShares);
    }

    /**
     * The context is ignored in this stub, whereas the Umeng SDK uses it to open the chosen
     * platform's client or share screen.
     */
    public void postShare(Context context, final SHARE_MEDIA platform, SnsPostListener listener) {
        UMSsoHandler platformHandler = getConfig().getSsoHandler(platform);
        String title = platformHandler == null ? null : platformHandler.getTitle();
        String targetUrl = platformHandler == null ? null : platformHandler.getTargetUrl();
        if (targetUrl == null) {
            targetUrl = appWebSites.get(platform);
        }
        final SocializeEntity entity = new SocializeEntity(descriptor, platform, shareContent, title, targetUrl,
                shareImage);
        final List<SnsPostListener> targets;
        synchronized (this) {
            postedShares.add(entity);
            targets = new ArrayList<SnsPostListener>(listeners);
        }
        if (listener != null && !targets.contains(listener)) {
            targets.add(0, listener);
        }
        for (SnsPostListener target : targets) {
            target.onStart();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (SnsPostListener target : targets) {
                    target.onComplete(platform, SHARE_NOT_SENT, entity);
                }
            }
        });
    }

    /**
     * forceLogin is ignored in this stub, whereas in the Umeng SDK it makes the user log in to the
     * chosen platform before sharing.
     */
    public void openShare(final Activity activity, boolean forceLogin) {
        final List<SHARE_MEDIA> platforms = getConfig().getPlatforms();
        if (activity == null || activity.isFinishing() || platforms.isEmpty()) {
            return;
        }
        String[] labels = new String[platforms.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = platforms.get(i).getLabel();
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postShare(activity, platforms.get(which), null);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
