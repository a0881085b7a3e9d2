package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ParamPair;
import com.lanmelix.mobdoc.doc.util.RequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SignedRequest<T> extends ApiRequest<T> {

    public SignedRequest(int id, FailureListener errorListener, ResponseHandler handler,
                         ResultCallback<? super T> successListener) {
        super(id, errorListener, handler, successListener);
    }

    @Override
    protected String buildRequest() {
        return RequestUtil.ParamHelper.buildRequest(getUrl(), buildSignedParams());
    }

    @Override
    public void fillData(JSONObject object) throws JSONException {
    }

    @Override
    public String getCacheKey() {
        return RequestUtil.ParamHelper.buildCacheKey(getUrl(), buildSignedParams());
    }

    /**
     * The request URL and the cache key are both built from this list, so getRequestId and getSign
     * run again on each use. Sign is computed from this same id.
     */
    protected List<ParamPair> buildSignedParams() {
        List<ParamPair> params = new ArrayList<>();
        String id = getRequestId();
        params.add(new ParamPair("id", id));
        params.add(new ParamPair("sign", getSign(id)));
        addParams(params);
        return params;
    }

    /**
     * Subclasses append their own pairs; id and sign are already first in the list.
     */
    protected abstract void addParams(List<ParamPair> params);
}
