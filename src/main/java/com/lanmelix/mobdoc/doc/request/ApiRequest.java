/*
 * Base for JSON requests that hand each stage of a request to lists of listeners, and tag every
 * callback with the request code given at construction. The constructor registers the instance as
 * its own data consumer and state listener. Parsed results therefore come back through accept, and
 * status, start and end events come back through onStatus, onRequestStart and onEnd. Each of these
 * loops over its list in the order the listeners were added. All three add methods ignore null, so
 * a null constructor argument simply leaves that list empty.
 */
package com.lanmelix.mobdoc.doc.request;

import java.util.ArrayList;
import java.util.List;

public abstract class ApiRequest<T> extends JsonParseRequest<T> implements StateRequest.StateListener, DataConsumer<T> {
    private List<ResultCallback<? super T>> successListeners = new ArrayList<>();
    private List<ResponseHandler> lifecycleListeners = new ArrayList<>();
    private List<FailureListener> errorListeners2 = new ArrayList<>();
    private int requestCode;

    public ApiRequest(int requestCode, FailureListener errorListener,
                      ResponseHandler lifecycleListener,
                      ResultCallback<? super T> successListener) {
        // The four-argument form observes network status and is not real-time.
        this(requestCode, errorListener, lifecycleListener, successListener, true, false);
    }

    public ApiRequest(int requestCode, FailureListener errorListener,
                      ResponseHandler lifecycleListener,
                      ResultCallback<? super T> successListener, boolean observeNetworkStatus, boolean isRealTime) {
        super(observeNetworkStatus, isRealTime);
        this.requestCode = requestCode;
        // These two self-registrations route parsed data and state changes into the loops below.
        // Without them none of the listener lists would ever be called.
        addListener(this);
        addStateListener(this);
        addErrorListener(errorListener);
        addLifecycleListener(lifecycleListener);
        addSuccessListener(successListener);
    }

    @Override
    public void onStatus(String path, int response) {
        // The parent handling runs first, then every error listener receives the path, the
        // response value, the request code and this request.
        super.onStatus(path, response);
        for (FailureListener listener : errorListeners2) {
            if (listener != null) {
                listener.onFailure(path, response, requestCode, this);
            }
        }
    }

    @Override
    public void accept(T result) {
        for (ResultCallback<? super T> listener : successListeners) {
            listener.onResult(result, requestCode, this);
        }
    }

    @Override
    public void onRequestStart() {
        for (ResponseHandler listener : lifecycleListeners) {
            listener.onCode(requestCode);
        }
    }

    @Override
    public void onEnd() {
        // End events go to each lifecycle listener's onError with the request code and this
        // request. This is the same list that onRequestStart reports to through onCode.
        for (ResponseHandler listener : lifecycleListeners) {
            listener.onError(requestCode, this);
        }
    }

    public void addSuccessListener(ResultCallback<? super T> successListener) {
        if (successListener != null) {
            successListeners.add(successListener);
        }
    }

    public void addLifecycleListener(ResponseHandler lifecycleListener) {
        if (lifecycleListener != null) {
            lifecycleListeners.add(lifecycleListener);
        }
    }

    public void addErrorListener(FailureListener errorListener) {
        if (errorListener != null) {
            errorListeners2.add(errorListener);
        }
    }
}
