/*
 * Downloads a file to a given path. It shows a toast when the download starts, progress in a
 * notification, and a failure notification when the download ends unsuccessfully. The constructor
 * calls execute itself, so creating the object starts the download. The optional callback gets the
 * path and success flag when cleanupOnFailure runs, whatever the outcome.
 */
package com.lanmelix.mobdoc.doc.request;

import android.content.Context;
import android.widget.Toast;

import com.lanmelix.mobdoc.doc.bean.Result;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.doc.widget.DownLoadNotifier;

@Deprecated
public class DownloadApkRequest extends FileDownloadRequest {
    public interface DownloadCallback {
        public void onDownloadFinished(String filePath, boolean success);
    }
    private DownloadCallback callback;
    private Context context;

    public DownloadApkRequest(Context context, String url, String filePath, DownloadCallback callback) {
        super(url, filePath);
        this.context = context;
        this.callback = callback;
        execute();
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        Toast.makeText(context, "正在下载", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onProgress(long sum, long totalLen) {
        super.onProgress(sum, totalLen);
        // The percentage is computed in long arithmetic before the int cast; 512 of 2048 bytes
        // gives 51200 / 2048 = 25.
        int progress = (int) ((sum * 100) /totalLen);
        LogUtil.log(String.format("apk sum : %1$d--------totalLen : %2$d--------progress : %3$d", sum, totalLen, progress));
        DownLoadNotifier.showProgress(context, progress, getFilePath());
    }

    @Override
    protected void cleanupOnFailure(Result<Void> result) {
        super.cleanupOnFailure(result);
        if (callback != null) {
            callback.onDownloadFinished(getFilePath(), result.isSuccess());
        }
        Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
        // The result's message is toasted for success and failure alike; only a failed result adds
        // the failure notification.
        if (result.isSuccess()) {
            return;
        }
        DownLoadNotifier.showFailure(context, result.getMessage());
    }
}
