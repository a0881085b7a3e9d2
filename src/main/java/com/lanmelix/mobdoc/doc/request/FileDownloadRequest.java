/*
 * Downloads a file from a URL into a local path as a background task. onPrepare creates the APK
 * directory. download streams the HTTP body to filePath in chunks and reports progress through
 * onProgress. onResult deletes the file when the result is a failure. Each failure inside download
 * ends as a Result with success false and a message, rather than as an exception.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Result;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载安装包
 */
public class FileDownloadRequest extends BackgroundTask {

    private String url;
    private String filePath;

    @Override
    protected void onResult(Object o) {
        cleanupOnFailure((Result<Void>) o);
    }

    @Override
    protected Object doInBackground2() {
        return download();
    }

    public FileDownloadRequest(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    protected void onPrepare() {
        // Only the directory from AppUtils.getApkDirPath is created, so filePath must lie there or
        // in an existing directory for FileOutputStream to open it.
        File dir = new File(AppUtils.getApkDirPath());
        if (!dir.exists())
            dir.mkdirs();
    }

    protected Result<Void> download() {
        boolean success = false;
        String message;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 fails, including other 2xx codes such as 206.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new RuntimeException("服务器处理下载失败");
            InputStream serverReqStream = conn.getInputStream();
            if (serverReqStream == null)
                throw new RuntimeException("无效的下载文件");
            int length = conn.getContentLength();
            // getContentLength returns -1 when the size is unknown, for example with a chunked
            // reply, and that case is refused.
            if (length <= 0) // 无此长度反馈
                throw new RuntimeException("无法获取文件大小");

            LogUtil.log(String.format("apk content length : %d", length));

            int readed = 0;
            OutputStream locOutStream = new FileOutputStream(filePath);
            // read data
            int receivedLength = 0;
            // 400 × 1024 = 409,600 bytes per read. A read may return fewer, and only the bytes
            // actually read are written.
            byte[] buffer = new byte[400 * 1024];
            try {
                while ((readed = serverReqStream.read(buffer)) != -1) {
                    receivedLength += readed;
                    locOutStream.write(buffer, 0, readed);
                    // For a 1,000,000-byte file read in full chunks, onProgress sees 409,600, then
                    // 819,200, then 1,000,000, each against a total of 1,000,000.
                    onProgress(receivedLength, length);
                }
            } finally {
                // The nested finally closes the input stream even if closing the output stream
                // throws.
                try {
                    locOutStream.close();
                } finally {
                    serverReqStream.close();
                }
            }
            success = true;
            message = "下载完毕";
        } catch (MalformedURLException e) {
            e.printStackTrace();
            message = "非法URL";
        } catch (IOException e) {
            e.printStackTrace();
            message = "下载失败";
        } catch (RuntimeException e) {
            e.printStackTrace();
            message = e.getLocalizedMessage();
        }
        return new Result<>(success, message, (Void) null);
    }

    protected void cleanupOnFailure(Result<Void> valueObject) {
        // A partial file is removed only on failure; a successful download is kept.
        if (!valueObject.isSuccess()) {
            File target = new File(filePath);
            if (target.exists())
                target.delete();
        }
    }

    /**
     * No-op hook for subclasses, called after every chunk written.
     */
    protected void onProgress(long completed, long total) {
    }

    public String getFilePath() {
        return filePath;
    }
}
