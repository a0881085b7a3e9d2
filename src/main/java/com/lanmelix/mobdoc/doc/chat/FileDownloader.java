/*
 * Streams an HTTP download into a local file. run passes itself to HttpDownloader as the listener,
 * onData writes each received chunk, and onFinish closes the file and reports url, path and
 * success to the optional completion listener. A RuntimeException during the download marks it
 * failed and deletes any partial file already written.
 */
package com.lanmelix.mobdoc.doc.chat;

import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.doc.util.download.DownloadListener2;
import com.lanmelix.mobdoc.doc.util.download.HttpDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileDownloader implements
        DownloadListener2, Runnable {

    private String url;

    private FileOutputStream output;

    private String path;

    /**
     * Starts true and is set false only by the exception path in run.
     */
    private boolean success;

    private OnDownloadCompleteListener listener;

    public FileDownloader(String url, String path) {
        this(url, path, null);
    }

    public FileDownloader(String url, String path, OnDownloadCompleteListener listener) {
        this.url = url;
        this.path = path;
        this.listener = listener;
        this.success = true;
    }

    @Override
    public void run() {
        try {
            HttpDownloader.download(url, this);
        } catch (RuntimeException e) {
            this.success = false;
            LogUtil.error("file fetching cause an exception, and uncompleted file will be deleted");

            // 删除未完成下载的文件
            File wastedFile = new File(path);
            if (wastedFile.exists()) {
                wastedFile.delete();
            }
        }
    }

    @Override
    public void onData(byte[] data, int start, int count, long loaded) throws IOException {
        // The output file is opened lazily on the first chunk, so no file is created if no data
        // arrives.
        if (null == output) {
            output = new FileOutputStream(path);
        }

        output.write(data, start, count);
    }

    @Override
    public void onFinish() throws IOException {
        // output is still null when no data arrived, so there is nothing to close.
        if (null != output) {
            output.close();
        }

        if (listener != null) {
            listener.onDownloadComplete(url, path, success);
        }
    }

    public String getPath() {
        return this.path;
    }

    public void setListener(OnDownloadCompleteListener listener) {
        this.listener = listener;
    }

    public interface OnDownloadCompleteListener {
        public void onDownloadComplete(String url, String path, boolean success);
    }

}
