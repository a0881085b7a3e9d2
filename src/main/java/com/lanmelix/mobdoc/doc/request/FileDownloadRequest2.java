/*
 * Writes a download to a local file. The constructor fixes the target path and registers the state
 * listener and the callback. onData opens the file lazily and appends each chunk, and onFinish
 * closes it; the stream field is the state these two share.
 */
package com.lanmelix.mobdoc.doc.request;

import android.text.TextUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.util.LogUtil;

/**
 * 下载文件，将请求文件写出到本地文档目下
 */
public abstract class FileDownloadRequest2 extends CallbackRequest {
    private FileOutputStream outputStream;
    private String savePath;

    public FileDownloadRequest2(String savePath, StateRequest.StateListener stateListener,
                                CallbackRequest.DownloadCallback callback) {
        setListener(stateListener);
        addCallback(callback);
        // An empty path falls back to the download directory plus the current milliseconds plus a
        // random int; that int can be negative and add a minus sign to the name.
        this.savePath = TextUtils.isEmpty(savePath) ?
                AppUtils.getDownloadDirPath().concat(String.valueOf(System.currentTimeMillis())).concat(
                String.valueOf(new Random().nextInt())) : savePath;
        LogUtil.log(String.format("FileRequest save path : %s", this.savePath));
    }

    public String getSavePath() {
        return savePath;
    }

    @Override
    public void onData(byte[] data, int offset, int length, long total) throws IOException {
        // The file is opened only on the first chunk, so a download with no data creates no file
        // and onFinish skips the close.
        if (outputStream == null) {
            outputStream = new FileOutputStream(savePath);
        }
        outputStream.write(data, offset, length);
    }

    @Override
    public void onFinish() throws IOException {
        if (outputStream != null)
            outputStream.close();
    }
}
