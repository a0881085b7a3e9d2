/*
 * Base for background downloads that report to one state listener and any number of download
 * callbacks. onPrepare signals the start, and doInBackground2 hands the cache key and this object
 * to HttpDownloader. onResult then calls onEnd and gives each callback either onSuccess or
 * onFailure. Subclasses supply getBaseUrl and getParamList, which the default getCacheKey combines
 * through RequestBuilder.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.FormPart;
import com.lanmelix.mobdoc.doc.bean.Result;
import com.lanmelix.mobdoc.doc.util.download.DownloadListener2;
import com.lanmelix.mobdoc.doc.util.download.HttpDownloader;
import com.lanmelix.mobdoc.doc.util.net.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class CallbackRequest extends BackgroundTask implements DownloadListener2 {

    private StateRequest.StateListener listener;
    private List<DownloadCallback> callbacks;

    @Override
    protected void onResult(Object o) {
        notifyFinish((Result<Void>) o);
    }

    @Override
    protected Object doInBackground2() {
        return execute2();
    }

    {
        // Created in an instance initializer, so the list exists before any constructor can call
        // addCallback.
        callbacks = new ArrayList<>(3);
    }

    @Override
    protected void onPrepare() {
        if (listener != null)
            listener.onRequestStart();
    }

    /**
     * Only RuntimeException is caught, and its message becomes the result message. A normal return
     * from the downloader counts as success with an empty message.
     */
    protected Result<Void> execute2() {
        boolean success = false;
        StringBuilder messageBuilder = new StringBuilder();
        try {
            HttpDownloader.download(getCacheKey(), this);
            success = true;
        } catch (RuntimeException e) {
            messageBuilder.append(e.getMessage());
            e.printStackTrace();
        }
        return new Result<>(success, messageBuilder.toString(), (Void) null);
    }

    /**
     * onEnd fires before any callback, and getCacheKey is recomputed for each callback.
     */
    protected void notifyFinish(Result<Void> result) {
        if (listener != null)
            listener.onEnd();
        for (DownloadCallback callback : callbacks) {
            if (result.isSuccess())
                callback.onSuccess(getCacheKey());
            else callback.onFailure(getCacheKey());
        }
    }

    /**
     * Replaces rather than adds: only the most recently set listener is notified.
     */
    public void setListener(StateRequest.StateListener listener) {
        this.listener = listener;
    }

    /**
     * Null callbacks are dropped, so notifyFinish never meets one.
     */
    public void addCallback(DownloadCallback callback) {
        if (callback != null)
            callbacks.add(callback);
    }

    public String getCacheKey() {
        return RequestBuilder.buildCacheKey(getBaseUrl(), getParamList());
    }

    protected abstract String getBaseUrl();

    protected abstract List<FormPart> getParamList();

    public interface DownloadCallback {
        void onSuccess(String cacheKey);

        void onFailure(String cacheKey);
    }
}
