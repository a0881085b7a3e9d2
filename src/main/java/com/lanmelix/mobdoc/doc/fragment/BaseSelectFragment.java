package com.lanmelix.mobdoc.doc.fragment;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.Treat;
import com.lanmelix.mobdoc.doc.request.GenericJsonRequest;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

import java.util.List;

/**
 * Holds a list of Treat items supplied through setItems; when a response arrives, the held list
 * and the fetched list are both passed to TreatFormat.copyTreatStatus.
 */
public abstract class BaseSelectFragment<T extends Treat> extends LoadObserverFragment implements
        GenericJsonRequest.ResponseCallback<List<T>>{

    private List<T> items;

    public abstract List<T> fetchItems();

    @Override
    public void onResponse(String tag, ApiResponse<List<T>> responeBean, boolean isFromCache) {
        // If setItems has not run by the time a response arrives, null is passed as the held list.
        List<T> al = responeBean.getData();
        TreatFormat.copyTreatStatus(items, al);
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }
}
