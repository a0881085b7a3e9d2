/*
 * Extends ApiRequest so that the start, end, failure and success of one request reach any number
 * of receivers, each told the request code given to the constructor. The constructor passes null
 * to the super's receiver slots and instead adds the given context, tag and listener to this
 * class's own lists. Each lifecycle override calls super first, then loops over its list in the
 * order receivers were added. dispatchResult stores the raw answer before super runs, so
 * onResponse can hand it to ApiCallback receivers.
 */
package com.lanmelix.mobdoc.doc.request;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口请求基类: 在 ApiRequest 之上把请求的起止、失败和结果交给发起方
 * (RequestTag、RequestContext、ResponseListener), 每次回调都带上请求编号。
 */
public abstract class BaseApiRequest<T> extends ApiRequest<T> implements RequestInfo {
    private List<RequestContext> contexts = new ArrayList<>();
    private List<ErrorListener> requestErrorListeners = new ArrayList<>();
    private List<RequestTag> tags = new ArrayList<>();
    private List<ResponseListener<? super T>> listeners = new ArrayList<>();
    private List<ApiCallback<? super T>> apiCallbacks = new ArrayList<>();
    /**
     * Answer last seen by dispatchResult and passed to each ApiCallback; null until dispatchResult
     * has run.
     */
    private ApiResponse<T> lastResponse;
    private int requestCode;

    public BaseApiRequest(int requestCode, RequestContext context, RequestTag tag,
                          ResponseListener<? super T> listener) {
        // Defaults: observeNetworkStatus true, isRealTime false.
        this(requestCode, context, tag, listener, true, false);
    }

    public BaseApiRequest(int requestCode, RequestContext context, RequestTag tag,
                          ResponseListener<? super T> listener, boolean observeNetworkStatus, boolean isRealTime) {
        // Receivers are not handed to ApiRequest; this class delivers them itself through its
        // lists.
        super(requestCode, null, null, null, observeNetworkStatus, isRealTime);
        this.requestCode = requestCode;
        addRequestContext(context);
        addRequestTag(tag);
        addSuccessListener(listener);
    }

    @Override
    public void onRequestStart() {
        super.onRequestStart();
        for (RequestTag tag : tags) {
            // Each tag learns the request has started, in order of registration.
            tag.onCode(requestCode);
        }
    }

    @Override
    public void onEnd() {
        super.onEnd();
        for (RequestTag tag : tags) {
            // On end, each tag gets onError with the code and this request.
            tag.onError(requestCode, this);
        }
    }

    @Override
    public void onStatus(String message, int code) {
        super.onStatus(message, code);
        // Contexts are told before the ErrorListener receivers.
        for (RequestContext context : contexts) {
            context.onFailure(message, code, requestCode, this);
        }
        for (ErrorListener listener : requestErrorListeners) {
            listener.onRequestError(message, code, requestCode, this);
        }
    }

    @Override
    protected void dispatchResult(com.lanmelix.mobdoc.doc.bean.ApiResponse<T> apiResponse) throws com.lanmelix.mobdoc.doc.exception.ApiException {
        // Kept for the ApiCallback receivers, which also get the whole answer.
        lastResponse = (ApiResponse<T>) apiResponse;
        // The cast above needs the answer to be this package's ApiResponse, or a
        // ClassCastException is thrown before super runs.
        super.dispatchResult(apiResponse);
    }

    @Override
    public void accept(T result) {
        // Routes the super's result hook through onResponse, so a subclass overriding onResponse
        // sees every result first.
        onResponse(result);
    }

    /**
     * 成功时调用; 子类可先处理结果(如更新本地库), 再调用 super.onResponse 通知接收者
     */
    public void onResponse(T result) {
        // Base handling runs first, then the ResponseListeners, then the ApiCallbacks with the
        // stored full answer.
        super.accept(result);
        for (ResponseListener<? super T> listener : listeners) {
            listener.onResult(result, requestCode, this);
        }
        for (ApiCallback<? super T> callback : apiCallbacks) {
            callback.onApiResult(result, requestCode, lastResponse);
        }
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void addRequestContext(RequestContext context) {
        // Null is ignored, so constructors and callers may pass null for receivers they don't
        // need.
        if (context != null) {
            contexts.add(context);
        }
    }

    public void addApiCallback(ApiCallback<? super T> callback) {
        if (callback != null) {
            apiCallbacks.add(callback);
        }
    }

    public void addRequestErrorListener(ErrorListener listener) {
        if (listener != null) {
            requestErrorListeners.add(listener);
        }
    }

    public void addRequestTag(RequestTag tag) {
        if (tag != null) {
            tags.add(tag);
        }
    }

    public void addSuccessListener(ResponseListener<? super T> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
}
