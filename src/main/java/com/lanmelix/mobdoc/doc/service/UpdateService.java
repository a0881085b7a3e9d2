/*
 * Starts an APK download for the URL and version code taken from the start intent and announces it
 * with a "downloading" broadcast. When the request calls back, the service broadcasts either
 * "downloaded" or "download_fail" and then stops itself.
 */
package com.lanmelix.mobdoc.doc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.lanmelix.mobdoc.doc.request.DownloadApkRequest;
import com.lanmelix.mobdoc.doc.util.AppUtils;

/**
 * 下载更新app的服务
 */
@Deprecated
public class UpdateService extends Service implements DownloadApkRequest.DownloadCallback {

    private String latestApkUrl;
    private int versionCode;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart after the process was killed brings no intent: that download is gone.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        // A missing URL becomes an empty string and a missing version code becomes 0. Neither is
        // rejected here.
        latestApkUrl = intent.getStringExtra("latest_apk_url") == null ? "" : intent.getStringExtra("latest_apk_url");
        versionCode = intent.getIntExtra("version_code", 0);

        new DownloadApkRequest(this, latestApkUrl, AppUtils.getApkPath(versionCode), this);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("downloading"));

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDownloadFinished(String filePath, boolean success) {

        Intent intent;
        if (success) {
            // On success, the extra named latest_apk_url carries the path of the downloaded file,
            // not the URL.
            intent = new Intent("downloaded").putExtra("latest_apk_url", filePath);
        } else {
            intent = new Intent("download_fail");
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // The service stops after either outcome.
        stopSelf();
    }
}
