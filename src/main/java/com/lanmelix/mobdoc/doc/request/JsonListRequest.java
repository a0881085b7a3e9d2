/*
 * Base for requests whose JSON reply holds a list under dataList. The parsed reply object is
 * walked entry by entry, and each entry is handed to the subclass's parseItem. The request can
 * also report the size of each loaded list to an IntListener.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.callback.IntListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonListRequest<T> extends JsonParseRequest<List<T>> {

    protected JsonListRequest() {
        super();
    }

    protected JsonListRequest(boolean shouldCache, boolean shouldNotify) {
        super(shouldCache, shouldNotify);
    }

    @Override
    protected List<T> parseObject(JSONObject json) throws JSONException {
        return parseList(json);
    }

    protected List<T> parseList(JSONObject json) throws JSONException {
        // A missing or non-array dataList gives an empty list rather than an error.
        JSONArray array = json.optJSONArray("dataList");
        List<T> list = new ArrayList<T>(array == null ? 0 : array.length());

        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws if an entry is not an object, which fails the whole parse.
                list.add(parseItem(array.getJSONObject(i)));
            }
        }

        return list;
    }

    protected abstract T parseItem(JSONObject json) throws JSONException;

    /**
     * 每次加载后把条数报给 listener
     */
    public void setIntListener(final IntListener listener) {
        // A null listener is ignored, and a null list is reported as 0.
        if (listener != null) {
            addListener(new DataConsumer<List<T>>() {
                @Override
                public void accept(List<T> items) {
                    listener.onInt(items == null ? 0 : items.size());
                }
            });
        }
    }
}
