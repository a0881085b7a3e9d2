/*
 * Loads a cached API reply in the background and hands it to the source request's listeners,
 * unless the stored entry has changed since it was read. doInBackground2 reads and parses the
 * setting under the source's cache key. onResult reads that setting again and delivers the parsed
 * reply only when it still equals the text that was parsed.
 */
package com.lanmelix.mobdoc.doc.request;

import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.exception.ApiException;

public class CachedResponseRequest<T> extends BackgroundTask<ApiResponse<T>> {
    private GenericJsonRequest<T> source;
    /**
     * Raw cached body read by loadFromCache. It is volatile so that onResult, running on another
     * thread, sees the value written in the background.
     */
    private volatile String cached;

    public CachedResponseRequest(GenericJsonRequest<T> source) {
        this.source = source;
    }

    @Override
    protected void onPrepare() {
    }

    @Override
    protected ApiResponse<T> doInBackground2() {
        return loadFromCache();
    }

    @Override
    protected void onResult(ApiResponse<T> result) {
        // A network answer stored since the read is fresher: the source delivers that one.
        if (TextUtils.equals(cached, DbHelper.getInstance().getSetting(source.getCacheKey())))
            deliverResult(result);
    }

    protected ApiResponse<T> loadFromCache() {
        cached = DbHelper.getInstance().getSetting(source.getCacheKey());
        return TextUtils.isEmpty(cached) ? null : source.parseResponse(cached, false);
    }

    protected void deliverResult(ApiResponse<T> aResp) {
        if (aResp != null)
            try {
                source.dispatchResult(aResp);
            } catch (ApiException e) {
                e.printStackTrace();
            }
    }
}
