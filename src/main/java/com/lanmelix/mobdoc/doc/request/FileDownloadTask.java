/*
 * Downloads a URL into a file, resuming after any bytes already on disk. The constructor takes the
 * existing file length as the resume offset, and run passes it to HttpDownloader, which calls back
 * onData for each chunk and onFinish at the end. onData opens the file on the first chunk, writes
 * at the offset, and reports totals and progress to the optional listeners.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.doc.util.download.DownloadListener2;
import com.lanmelix.mobdoc.doc.util.download.HttpDownloader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileDownloadTask implements DownloadListener2, Runnable {
    public interface ProgressListener {
        void onProgress(long current, long total);
    }

    public interface TotalLengthListener {
        void onTotalLength(long totalLength);
    }

    public interface ErrorListener {
        void onError(String url, String filePath, Exception e);
    }

    private String url;
    private String filePath;
    private RandomAccessFile outputFile;
    private long downloadedLength;
    private long totalLength;
    private ProgressListener progressListener;
    private TotalLengthListener startListener;
    private ErrorListener errorListener;

    public FileDownloadTask(String url, String filePath, ProgressListener progressListener,
                            TotalLengthListener startListener,
                            ErrorListener errorListener) {
        this.url = url;
        this.filePath = filePath;
        File current = new File(filePath);
        // A missing file gives an offset of 0, so the download starts from the first byte.
        this.downloadedLength = current.exists() ? current.length() : 0;
        this.progressListener = progressListener;
        this.startListener = startListener;
        this.errorListener = errorListener;
    }

    @Override
    public void run() {
        try {
            LogUtil.info(String.format("start : %s", url));
            HttpDownloader.downloadFrom(url, downloadedLength, this);
        } catch (RuntimeException e) {
            // Only runtime failures are caught here; they are logged and passed to the error
            // listener with the same url and path.
            onError(url, filePath, e);
        }
    }

    /**
     * Empty hook called on every chunk before the progress listener; subclasses may override it
     * and may throw IOException.
     */
    protected void onProgress(long currentLength, long totalLength) throws IOException {

    }

    protected void onError(String url, String filePath, Exception e) {
        LogUtil.info(String.format("fail : %1$s \n cause : %2$s", url, e.getMessage()));
        if (errorListener != null) {
            errorListener.onError(url, filePath, e);
        }
    }

    @Override
    public void onData(byte[] data, int start, int len, long totalLen) throws IOException {
        if (outputFile == null) {
            // Opening is deferred to the first chunk, so a download that delivers no data leaves
            // the file untouched and onFinish has nothing to close.
            outputFile = new RandomAccessFile(filePath, "rw");
            outputFile.seek(downloadedLength);
            // The total is the resume offset plus the length reported with the first chunk: 400
            // bytes on disk and 600 reported give 1000.
            totalLength = downloadedLength + totalLen;
            if (startListener != null) {
                startListener.onTotalLength(totalLength);
            }
            LogUtil.info(String.format("totalLen : %d", totalLength));
        }
        LogUtil.info(String.format("start : %d ------ length : %d", start, len));
        outputFile.write(data, start, len);

        downloadedLength += len;
        onProgress(downloadedLength, totalLength);
        if (progressListener != null) {
            progressListener.onProgress(downloadedLength, totalLength);
        }
    }

    @Override
    public void onFinish() throws IOException {
        LogUtil.info(String.format("done : %s", url));
        if (outputFile != null) {
            outputFile.close();
        }
    }

    public String getFilePath() {
        return filePath;
    }
}
