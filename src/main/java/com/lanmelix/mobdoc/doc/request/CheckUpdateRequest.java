/*
 * Version check request that only forwards its context and listener to NewestVersionRequest; its
 * result type is UpdateInfo.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.UpdateInfo;

/**
 * app/get-newest-version
 * 检查更新(请求编号 52), 结果为 UpdateInfo
 */
public class CheckUpdateRequest extends NewestVersionRequest {

    public CheckUpdateRequest(RequestContext context, ResponseListener<? super UpdateInfo> listener) {
        super(context, listener);
    }
}
