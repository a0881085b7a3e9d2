/*
 * Generic base for list requests that post an item id and parse the reply into a section bean P.
 * The bean's data list becomes the request's result. The request registers itself as the consumer
 * of that list, but it hands the callback the whole bean kept from parsing rather than the list.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.CheckExamRecord;
import com.lanmelix.mobdoc.doc.bean.ListSection;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BeanListRequest2<T extends CheckExamRecord, P extends ListSection>
        extends BaseJsonRequest<T> implements DataConsumer<List<T>> {

    private int itemId;
    private ResultCallback<P> callback;
    /**
     * Set as a side effect of parseList and null until a response has been parsed. deliver depends
     * on parsing having run first.
     */
    private P bean;

    public interface ResultCallback<P> {
        void onResult(P data);
    }

    public BeanListRequest2(int itemId) {
        this(itemId, null);
    }

    public BeanListRequest2(int itemId, ResultCallback<P> callback) {
        super(true, true);
        // Registering itself as a listener makes accept run with the parsed list.
        addListener(this);
        this.itemId = itemId;
        this.callback = callback;
    }

    @Override
    protected List<T> parseObject(JSONObject json) throws JSONException {
        return parseList(json);
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("id", itemId);
    }

    @Override
    protected List<T> parseList(JSONObject json) throws JSONException {
        // Storing the bean here is what lets deliver pass it on later. Subclasses define how the
        // bean is built in parseBean.
        bean = parseBean(json);
        return bean.getDataList();
    }

    protected abstract P parseBean(JSONObject json) throws JSONException;

    @Override
    public void accept(List<T> result) {
        deliver(result);
    }

    public void deliver(List<T> result) {
        // With no callback set, the result is dropped. The list argument itself is never used.
        if (callback != null)
            callback.onResult(bean);
    }

    public void setCallback(ResultCallback<P> callback) {
        this.callback = callback;
    }
}
