/*
 * Describes a file request addressed by a plain URL string. The URL is stored as given and
 * returned as the cache key, in place of a key built from a base URL and parameters.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.FormPart;
import com.lanmelix.mobdoc.doc.util.LogUtil;

import java.util.List;

public class BaseFileUrlRequest extends FileDownloadRequest2 {

    private String url;

    public BaseFileUrlRequest(String url, String locPath) {
        // Convenience form with no state listener and no download callback.
        this(url, locPath, null, null);
    }

    public BaseFileUrlRequest(String url, String locPath, StateRequest.StateListener listener, CallbackRequest.DownloadCallback callback) {
        super(locPath, listener, callback);
        this.url = url;
        // Logs the URL once, at construction time.
        LogUtil.log(String.format("BaseFileUrlReq url  : %s", this.url));
    }

    /**
     * Neither stub feeds the cache key, because getCacheKey below is overridden to return url
     * directly.
     */
    @Deprecated
    @Override
    protected String getBaseUrl() {
        return "";
    }

    @Deprecated
    @Override
    protected List<FormPart> getParamList() {
        return null;
    }

    @Override
    public String getCacheKey() {
        return url;
    }
}
