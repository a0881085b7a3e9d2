/*
 * Fetches a URL over HTTP and streams the body to a DownloadListener2 in chunks, either from the
 * start or resuming at a byte offset. Both entry points check the status and content length, then
 * pass the connection to readStream. They call the listener's onFinish in a finally block and
 * rethrow failures as RuntimeException with a user-facing message.
 */
package com.lanmelix.mobdoc.doc.util.download;

import com.lanmelix.mobdoc.doc.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpDownloader extends BaseDownloader {

    public static void download(String url, DownloadListener2 listener) throws RuntimeException{
        HttpURLConnection conn = null;
        boolean completed = false;
        LogUtil.log("http_download_url ： "+url);
        try {
            URL httpUrl = new URL(url);
            conn = (HttpURLConnection) httpUrl.openConnection();

            // Only an exact 200 passes. This check and the length check throw a RuntimeException
            // that no catch clause below intercepts, so it propagates unchanged after onFinish
            // runs.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new RuntimeException(String.format("请求失败,状态码 : %d",conn.getResponseCode()));
            }
            if (conn.getContentLength()<0) {
                throw new RuntimeException("下载文件的长度不合法!");
            }

            readStream(conn,listener,1024*100,0);
            completed = true;
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException and MalformedURLException are subclasses of IOException, so
            // their catch clauses must stay ahead of the IOException one.
            throw new RuntimeException("网速不给力，请稍后再访问", e);
        } catch (MalformedURLException e) {
            throw new RuntimeException("请求地址格式不正确", e);
        } catch (IOException e) {
            throw new RuntimeException("网络不给力，请检查网络设置", e);
        } finally {
            if (null != listener) {
                try {
                    // An IOException from onFinish is rethrown after a complete read; otherwise it
                    // is printed and dropped, leaving the earlier exception to propagate.
                    listener.onFinish();
                } catch (IOException e) {
                    if (completed) throw new RuntimeException(e.getMessage(), e);
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 从指定偏移量开始续传下载
     */
    public static void downloadFrom(String url, long offset, DownloadListener2 listener) throws RuntimeException {
        HttpURLConnection conn = null;
        boolean completed = false;
        LogUtil.log("http_download_url ： "+url);
        try {
            URL httpUrl = new URL(url);
            conn = (HttpURLConnection) httpUrl.openConnection();
            // Range must be set before getResponseCode opens the connection. Any 2xx reply is
            // accepted, so the server may answer 206 with only the remaining bytes or 200 with the
            // whole body.
            conn.setRequestProperty("Range", "bytes=" + offset + "-");

            if (conn.getResponseCode()/100 != 2) {
                throw new RuntimeException(String.format("请求失败,状态码 : %d",conn.getResponseCode()));
            }
            if (conn.getContentLength()<0) {
                throw new RuntimeException("下载文件的长度不合法!");
            }

            // A 200 reply starts at byte zero, so its first offset bytes are skipped.
            readStream(conn,listener,400*1024,conn.getResponseCode() == HttpURLConnection.HTTP_OK ? offset : 0);
            completed = true;
        } catch (SocketTimeoutException e) {
            throw new RuntimeException("网速不给力，请稍后再访问", e);
        } catch (MalformedURLException e) {
            throw new RuntimeException("请求地址格式不正确", e);
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            if (null != listener) {
                try {
                    listener.onFinish();
                } catch (IOException e) {
                    if (completed) throw new RuntimeException(e.getMessage(), e);
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 读取响应流，按块回调给监听器
     */
    private static void readStream(HttpURLConnection conn, DownloadListener2 listener, int bufferCapacity, long skip) throws IOException {
        InputStream is = conn.getInputStream();
        try {
            int count = 0;

            // Total bytes the listener will receive: for a 200 resume with offset 1000 and length
            // 5000 this is 4000, and with skip 0 it is the whole content length.
            long len = conn.getContentLength() - skip;

            byte[] buf = new byte[bufferCapacity];
            while (true) {
                count = is.read(buf);
                if (count == -1) {
                    break;
                }

                // Trims the part of each chunk still to be skipped: with skip 1000 and a first
                // read of 1500 bytes, start is 1000, skip becomes 0, and onData gets 500 bytes
                // from index 1000. A chunk that is skipped entirely is not reported.
                int start = (int) Math.min(skip, count);
                skip -= start;
                if (listener != null && start < count) listener.onData(buf, start, count - start, len);
            }
        } finally {
            // Runs even when read or onData throws.
            is.close();
            conn.disconnect();
        }
    }
}
