/*
 * Base for requests sent as signed form parameters instead of a JSON body. Both buildRequest and
 * getCacheKey call buildSignedParams, which creates an id, signs it and then lets the subclass
 * append its own params through addParams.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.FormPart;
import com.lanmelix.mobdoc.doc.util.net.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SignedRequest<T> extends BaseApiRequest<T> {

    public SignedRequest(int id, RequestContext errorListener, RequestTag handler,
                         ResponseListener<? super T> successListener) {
        super(id, errorListener, handler, successListener);
    }

    @Override
    protected String buildRequest() {
        return RequestBuilder.buildRequest(getUrl(), buildSignedParams());
    }

    @Override
    public void fillData(JSONObject object) throws JSONException {
    }

    @Override
    public String getCacheKey() {
        return RequestBuilder.buildCacheKey(getUrl(), buildSignedParams());
    }

    /**
     * Each call runs generateId and sign afresh, and the signature covers only the id, not the
     * parameters added after it.
     */
    protected List<FormPart> buildSignedParams() {
        List<FormPart> params = new ArrayList<>();
        String id = generateId();
        params.add(new FormPart("id", id));
        params.add(new FormPart("sign", sign(id)));
        addParams(params);
        return params;
    }

    protected abstract void addParams(List<FormPart> params);
}
