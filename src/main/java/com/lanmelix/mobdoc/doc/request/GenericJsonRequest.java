/*
 * Generic JSON API request that turns a server reply into an ApiResponse and hands the parsed data
 * to registered consumers. parseResponse parses the reply and runs the response callbacks for
 * success codes. dispatchResult then either throws ApiException, which StateRequest routes to
 * error listeners, or passes the data to each DataConsumer. The constructor can attach a
 * CacheRefreshHelper and an ErrorCodeHandler. The many add and set methods are aliases that land
 * in the same two lists.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.app.ServerUrls;
import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GenericJsonRequest<T> extends SignedJsonRequest implements StatusListener {
    /**
     * Consumers get only the parsed data from dispatchResult, while responseCallbacks get the raw
     * JSON, the whole ApiResponse and the forCache flag from parseResponse.
     */
    private List<DataConsumer<T>> dataListener;
    private List<ResponseCallback<T>> responseCallbacks;

    public interface ResponseCallback<T> {
        void onResponse(String json, ApiResponse<T> apiResponse, boolean forCache);
    }

    /**
     * The same callback under the name some requests and screens use.
     */
    public interface RequestCallback<T> extends ResponseCallback<T> {
    }

    protected abstract String getPath();

    /**
     * Receives the "data" member as a string, and is called only when the code is a success code.
     */
    protected abstract T parseBody(String data) throws JSONException;

    @Override
    protected Object parseData(String json, boolean forCache) {
        return parseResponse(json, forCache);
    }

    @Override
    protected void deliverData(Object obj) throws ApiException {
        dispatchResult((ApiResponse) obj);
    }

    /**
     * The instance initializer runs before this body, so both lists exist when the helpers
     * register themselves. singleLimit attaches a CacheRefreshHelper, and needRefresh attaches an
     * ErrorCodeHandler.
     */
    public GenericJsonRequest(boolean needRefresh, boolean singleLimit) {
        if (singleLimit) {
            new CacheRefreshHelper<>(this);
        }
        if (needRefresh) {
            new ErrorCodeHandler<>(this);
        }
    }

    /**
     * Default: an ErrorCodeHandler but no CacheRefreshHelper.
     */
    public GenericJsonRequest() {
        this(true, false);
    }

    protected ApiResponse<T> parseResponse(String jsonStr, boolean forCache) {
        int id;
        int code;
        String message;
        boolean success;
        ApiResponse<T> apiResponse;
        try {
            JSONObject object = new JSONObject(jsonStr);
            id = object.optInt("id");
            // A missing "state" object throws JSONException, which produces the -4098 response
            // below.
            JSONObject state = object.getJSONObject("state");
            // -4099 when "state" has no "code".
            code = state.optInt("code", -4099);
            message = state.optString("msg", "");
            // "{}" when "data" is absent, and an etag of "" when "etag" is absent.
            String data = object.optString("data", "{}");
            String etag = object.optString("etag", "");
            success = isSuccessCode(code);
            if (!success) {
                // A JSONException thrown by this hook also ends in the -4098 response.
                onDataError(data, code);
            }
            // Example: {"id":7,"state":{"code":30002,"msg":"ok"},"data":{"a":1}} gives id 7, code
            // 30002, message "ok" and the data from parseBody("{\"a\":1}"); code 500 would give
            // null data.
            apiResponse = new com.lanmelix.mobdoc.doc.request.ApiResponse<>(id, code, message, getCacheKey(), etag, success ? parseBody(data) : null);
        } catch (JSONException e) {
            apiResponse = new com.lanmelix.mobdoc.doc.request.ApiResponse<>(0, -4098, "wrong data format", getCacheKey(), "", null);
        }
        // Callbacks run only on success codes; failures reach listeners only through the exception
        // thrown in dispatchResult.
        if (isSuccessCode(apiResponse.getCode())) {
            for (ResponseCallback<T> callback : this.responseCallbacks) {
                callback.onResponse(jsonStr, apiResponse, forCache);
            }
        }
        return apiResponse;
    }

    protected void dispatchResult(ApiResponse<T> apiResponse) throws ApiException {
        // The ApiException carries the server's message and code.
        if (!isSuccessCode(apiResponse.getCode())) {
            throw new ApiException(apiResponse.getMessage(), apiResponse.getCode());
        }
        for (DataConsumer<T> consumer : this.dataListener) {
            if (consumer != null) {
                consumer.accept(apiResponse.getData());
            }
        }
    }

    /**
     * Both 0 and 30002 count as success.
     */
    protected boolean isSuccessCode(int i) {
        return i == 0 || i == 30002;
    }

    protected void onDataError(String str, int i) throws JSONException {
    }

    @Override
    protected String getUrl() {
        // For example, ServerUrls base + "v1/" + "doctor/patient/list-chat"; subclasses can change
        // the version part.
        return ServerUrls.getMdoctorBaseUrl() + getApiVersion() + getPath();
    }

    {
        dataListener = new ArrayList<>();
        responseCallbacks = new ArrayList<>();
    }

    protected String getApiVersion() {
        return "v1/";
    }

    public void addListener(DataConsumer<T> consumer) {
        if (consumer != null) {
            this.dataListener.add(consumer);
        }
    }

    public void loadJson(String str) {
        // JSON loaded this way is flagged as not forCache.
        loadData(str, false);
    }

    /**
     * ApiException is caught and printed here, so error listeners are not told about failures in
     * JSON loaded this way.
     */
    public void loadData(String json, boolean forCache) {
        try {
            dispatchResult(parseResponse(json, forCache));
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    public void addResponseCallback(ResponseCallback<T> callback) {
        if (callback != null) {
            this.responseCallbacks.add(callback);
        }
    }

    /**
     * Overloads StateRequest.addStateListener(StateListener); the argument's static type decides
     * which of the two runs.
     */
    public void addStateListener(ResponseCallback<T> callback) {
        addResponseCallback(callback);
    }

    public void addResultListener(ResponseCallback<T> callback) {
        addResponseCallback(callback);
    }

    /**
     * Wraps the listener in a DataConsumer, so it is called from dispatchResult like any other
     * consumer.
     */
    public void setOnDataLoadedListener(final OnDataLoadedListener listener) {
        if (listener != null) {
            addListener(new DataConsumer<T>() {
                @Override
                public void accept(T data) {
                    listener.onDataLoaded(data);
                }
            });
        }
    }

    public void setOnDataLoadListener(OnDataLoadListener listener) {
        setOnDataLoadedListener(listener);
    }

    public void addResponseListener(ResponseCallback<T> callback) {
        addResponseCallback(callback);
    }

    public void setListener(ResponseCallback<T> callback) {
        addResponseCallback(callback);
    }

    public void setDataConsumer(DataConsumer<T> consumer) {
        addListener(consumer);
    }

    public void setConsumer(DataConsumer<T> consumer) {
        addListener(consumer);
    }

    /**
     * List.remove drops only the first matching entry, so a callback added twice stays registered
     * once.
     */
    public void removeResponseCallback(ResponseCallback<T> callback) {
        if (callback != null) {
            this.responseCallbacks.remove(callback);
        }
    }

    /**
     * Removes the stored setting under the cache key, the same key CacheRefreshHelper writes.
     */
    public void clearCache() {
        DbHelper.getInstance().removeSetting(getCacheKey());
    }

    /**
     * The stored reply is removed before the request is executed again.
     */
    public void reload() {
        clearCache();
        execute();
    }
}
