package com.lanmelix.mobdoc.doc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 关于页面的更新状态: UpdateService 下载中显示“正在下载”, 下载完成后下载按钮变为安装 (AboutUsActivity)
 */
public class DownloadReceiver extends BroadcastReceiver {

    private AboutUsActivity activity;

    public DownloadReceiver(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("downloading".equals(intent.getAction())) {
            // Same state as a running UpdateService found by the update check: taps are ignored.
            activity.statusView.setText(2131099948);
            activity.downloadView.setTag(null);
        } else {
            // UpdateService sends the apk path under "latest_apk_url"; a selected download view
            // installs the path in its tag.
            String apkPath = intent.getStringExtra("latest_apk_url");
            if (!TextUtils.isEmpty(apkPath)) {
                activity.statusView.setText(2131099752);
                activity.downloadView.setSelected(true);
                activity.downloadView.setTag(apkPath);
            }
        }
    }
}
