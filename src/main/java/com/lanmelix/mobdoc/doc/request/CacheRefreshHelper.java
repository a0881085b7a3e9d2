/*
 * Attaches itself to a GenericJsonRequest as state listener, error listener and response callback.
 * When the request starts, it runs a CachedResponseRequest built around that request. When a reply
 * flagged forCache carries a success code, it stores the raw JSON and etag under the reply's cache
 * key. All wiring happens in the constructor, so creating the helper is enough.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

public class CacheRefreshHelper<T, P extends GenericJsonRequest<T>> implements GenericJsonRequest.ResponseCallback<T>,
        StateRequest.StateListener, StatusListener {

    protected P request;
    private CachedResponseRequest<T> reloader;

    public CacheRefreshHelper(P request) {
        // The cast selects StateRequest's addStateListener(StateListener) overload instead of
        // GenericJsonRequest's ResponseCallback alias of the same name.
        request.addStateListener((StateRequest.StateListener) this);
        request.addErrorListener(this);
        request.addResponseCallback(this);
        this.request = request;
    }

    @Override
    public void onResponse(String json, ApiResponse<T> response, boolean forCache) {
        if (forCache) {
            int code = response.getCode();
            // 0 and 30002 are the same pair GenericJsonRequest treats as success; any other code
            // is not stored.
            if (code == 0 || code == 30002) {
                DbHelper.getInstance().putSetting(response.getCacheKey(), json, response.getEtag());
            }
        }
    }

    @Override
    public void onRequestStart() {
        refresh();
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onStatus(String err, int code) {
    }

    /**
     * The reloader is created on the first start and reused for every later one.
     */
    protected void refresh() {
        if (reloader == null)
            reloader = new CachedResponseRequest<>(request);
        reloader.execute();
    }
}
