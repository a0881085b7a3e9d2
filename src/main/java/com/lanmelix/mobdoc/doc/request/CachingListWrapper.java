/*
 * Adds caching and auto-refresh to a list request. The first onRequestStart triggers exactly one
 * refresh, and a status token of -4097 triggers another. Network replies are stored through
 * DbHelper.putSetting under the reply's cache key, together with its etag.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.List;

public class CachingListWrapper<T, P extends JsonListRequest<T>> extends CacheRefreshHelper<List<T>, P> {
    private boolean autoLoaded = false;

    @Override
    public void onRequestStart() {
        if (!autoLoaded) {
            autoLoaded = true;
            refresh();
        }
    }

    public CachingListWrapper(P request) {
        super(request);
    }

    @Override
    public void onResponse(String body, ApiResponse<List<T>> resp, boolean forCache) {
        if (forCache) {
            // Only a code of 0 or 30002 with non-null data is stored, so other replies never
            // overwrite the cached body.
            if ((resp.getCode() == 0 || resp.getCode() == 30002) && resp.getData() != null) {
                DbHelper.getInstance().putSetting(resp.getCacheKey(), body, resp.getEtag());
            }
        }
    }

    @Override
    public void onStatus(String action, int token) {
        super.onStatus(action, token);

        if (token == -4097) {
            refresh();
        }
    }
}
