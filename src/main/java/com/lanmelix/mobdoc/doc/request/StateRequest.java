/*
 * Background request skeleton. onPrepare tells each state listener the request is starting, and
 * doInBackground2 sends the body to the URL and parses the reply. onResult calls onEnd on every
 * state listener, then either deliverData or the error listeners. Subclasses supply the URL, the
 * body, and the parse and deliver steps. A failed send and an ApiException from deliverData both
 * reach the error listeners as onStatus calls with a message and a code.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Result;
import com.lanmelix.mobdoc.doc.exception.ApiException;
import com.lanmelix.mobdoc.doc.util.net.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class StateRequest<T> extends BackgroundTask {

    protected List<StateListener> stateListeners;
    protected List<StatusListener> errorListeners;

    @Override
    protected void onResult(Object o) {
        dispatch((Result<T>) o);
    }

    @Override
    protected Object doInBackground2() {
        return doRequest();
    }

    {
        // Created in an instance initializer, so subclass constructors can register listeners
        // immediately.
        stateListeners = new ArrayList<>();
        errorListeners = new ArrayList<>();
    }

    @Override
    protected void onPrepare() {
        for (StateListener listener : stateListeners) {
            listener.onRequestStart();
        }
    }

    protected abstract String getUrl();

    protected abstract String getRequestBody() throws RuntimeException;

    protected abstract T parseData(String data, boolean forCache);

    protected abstract void deliverData(T t) throws ApiException;

    /**
     * A RuntimeException from getRequestBody or RequestBuilder is caught, and its message becomes
     * the result's message.
     */
    protected Result<T> doRequest() {
        boolean success = false;
        StringBuilder messageBuilder = new StringBuilder();
        StringBuilder data = new StringBuilder();
        try {
            data.append(buildRequest());
            success = true;
        } catch (RuntimeException e) {
            messageBuilder.append(e.getMessage());
            e.printStackTrace();
        }
        // Parsing runs in the background step with forCache set to true. Failed requests are
        // never parsed.
        return new Result<>(success, messageBuilder.toString(), success ? parseData(data.toString(), true) : (T) null);
    }

    /**
     * onEnd fires on every state listener first, whatever the outcome.
     */
    protected void dispatch(Result<T> result) {
        for (StateListener listener : stateListeners) {
            listener.onEnd();
        }
        try {
            // A failed send becomes an ApiException with code -4097; for example, the message
            // "timeout" reaches each error listener as onStatus("timeout", -4097). An ApiException
            // thrown by deliverData keeps its own code.
            if (result.isSuccess())
                deliverData(result.getData());
            else
                throw new ApiException(result.getMessage(), -4097);
        } catch (ApiException e) {
            for (StatusListener listener : errorListeners) {
                listener.onStatus(e.getMessage(), e.getCode());
            }
        }
    }

    /**
     * Null listeners are dropped.
     */
    public void addStateListener(StateListener listener) {
        if (listener != null)
            stateListeners.add(listener);
    }

    public void addErrorListener(StatusListener listener) {
        if (listener != null)
            errorListeners.add(listener);
    }

    public void addStatusListener(StatusListener listener) {
        addErrorListener(listener);
    }

    /**
     * RequestBuilder.buildRequest gets the URL and body, and its returned string is what parseData
     * receives.
     */
    protected String buildRequest() {
        return RequestBuilder.buildRequest(getUrl(), getRequestBody());
    }

    public interface StateListener {
        void onRequestStart();

        void onEnd();
    }
}
