/*
 * Runs the parent's download without a progress notification, installer launch or error toast, and
 * reports the finish together with a description supplied by the caller. createIntent reuses the
 * parent's extras and points the intent at this class.
 */
package com.lanmelix.mobdoc.doc.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 静默下载apk的服务
 */
public class SilentApkService extends DownloadApkService {

    /**
     * 创建类与service之间数据传输Intent
     * @param context  android 环境句柄
     * @param desc 下载描述
     * @param url apk url
     * @param digest apk摘要
     * @param versionCode 软件版本
     * @return Intent
     */
    public static Intent createIntent(Context context, String desc, String url, String digest, int versionCode) {
        Intent intent = DownloadApkService.createIntent(context, url, digest, versionCode);
        intent.putExtra(descExtraKey, desc);
        // The class must be reset because the parent's createIntent points the intent at
        // DownloadApkService.
        intent.setClass(context, SilentApkService.class);

        return intent;
    }

    public static String descExtraKey = "silence_download_desc";

    private String description;
    /**
     * This field is separate from the parent's private field of the same name, which this class
     * cannot read.
     */
    private int versionCode;

    @Override
    protected void onHandleIntent(Intent intent) {
        // Read before the download, whose finish broadcasts them.
        versionCode = intent.getIntExtra(getVersionCodeKey(), 0);
        description = intent.getStringExtra(descExtraKey);
        // A missing description is broadcast as an empty string rather than null.
        if (description == null) {
            description = "";
        }

        super.onHandleIntent(intent);
    }

    @Override
    public void onProgress(long downloaded, long total) {
        // This replaces the parent's notification and installer launch. Only the finish broadcast
        // is kept, now carrying the description.
        if (downloaded == total) {
            Intent intent = new Intent("downloaded_finished");
            intent.putExtra(getVersionCodeKey(), versionCode);
            intent.putExtra(descExtraKey, description);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * The empty override means a failure produces no notification change and no message.
     */
    @Override
    public void onError(String url, String filePath, Exception e) {

    }
}
