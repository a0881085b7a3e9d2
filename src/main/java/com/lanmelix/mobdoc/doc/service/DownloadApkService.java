/*
 * Downloads an APK described by intent extras and, once every byte has arrived, broadcasts the
 * finish and opens the system installer. createIntent packs the URL, digest and version code.
 * onHandleIntent checks them, stores them in fields and hands them to an ApkDownloadRequest, which
 * reports back through the three listener methods. Those callbacks read the same fields, so the
 * fields must be set before the request runs.
 */
package com.lanmelix.mobdoc.doc.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.request.ApkDownloadRequest;
import com.lanmelix.mobdoc.doc.request.FileDownloadTask;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.widget.DownLoadNotifier;

import java.io.File;

/**
 * 下载apk的service：
 * 1. 下载完成后调用系统平台提供的安装接口直接安装；
 * 2. 下载失败则显示错误消息。
 */
public class DownloadApkService extends IntentService implements FileDownloadTask.ErrorListener,
        FileDownloadTask.TotalLengthListener, FileDownloadTask.ProgressListener {

    /**
     * 获取apk版本号key
     * @return 版本号key
     */
    public static String getVersionCodeKey() {
        // This one key is used by createIntent, by onHandleIntent, by the finish broadcast and by
        // the subclass, so they all use the same spelling.
        return "apk_version_code";
    }

    private static final String APK_URL_KEY = "apk_url";
    private static final String APK_DIGEST_KEY = "apk_digest";

    /**
     * 创建类与service之间数据传输Intent
     * @param context  android 环境句柄
     * @param apkUrl apk下载地址
     * @param apkDigest apk摘要
     * @param versionCode apk版本号
     * @return Intent
     */
    public static Intent createIntent(Context context, String apkUrl, String apkDigest, int versionCode) {

        Intent intent =  new Intent(context, DownloadApkService.class);

        intent.putExtra(APK_URL_KEY, apkUrl);
        intent.putExtra(getVersionCodeKey(), versionCode);
        intent.putExtra(APK_DIGEST_KEY, apkDigest);

        return intent;
    }

    private String apkUrl;
    private String apkDigest;
    private String apkPath;
    private int versionCode;

    public DownloadApkService() {
        super("download_apk_service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // This runs on the IntentService worker thread. The folder is created before any check, so
        // it exists even when a later check stops the intent.
        File apkDir = new File(AppUtils.getApkDirPath());
        if (!apkDir.exists()) {
            apkDir.mkdirs();
        }

        apkUrl = intent.getStringExtra(APK_URL_KEY);
        // Each missing input stops the intent silently, with no notification and no error
        // callback: an empty URL, a version code of zero or less, or no path for that version.
        if (TextUtils.isEmpty(apkUrl)) {
            return;
        }

        versionCode = intent.getIntExtra(getVersionCodeKey(), 0);
        if (versionCode <= 0) {
            return;
        }

        apkDigest = intent.getStringExtra(APK_DIGEST_KEY);

        apkPath = AppUtils.getApkPath(versionCode);
        if (TextUtils.isEmpty(apkPath)) {
            return;
        }

        new ApkDownloadRequest(apkUrl, apkPath, apkDigest, this, this, this).run();
    }

    @Override
    public void onProgress(long downloaded, long total) {
        // The multiplication is done in long before the division. For example, 1536 of 2048 bytes
        // gives 153600 / 2048 = 75 percent.
        DownLoadNotifier.showProgress(this, (int) (downloaded * 100 / total), apkPath);

        // Only the final report, where downloaded equals total, broadcasts the finish and opens
        // the installer. A null install intent just skips the launch.
        if (downloaded == total) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                    new Intent("downloaded_finished").putExtra(DownloadApkService.getVersionCodeKey(), versionCode));

            Intent intent = AppUtils.createInstallIntent(apkPath);
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onTotalLength(long totalLength) {
        AppManager.getInstance().getDataStore().setTotalLength(versionCode, totalLength);
    }

    @Override
    public void onError(String url, String filePath, final Exception e) {
        DownLoadNotifier.cancel(this);
        // The notification is cancelled first so no stale progress stays on screen. The Toast is
        // posted to the main looper so it is shown on the UI thread, whichever thread reports the
        // error.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DownloadApkService.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
