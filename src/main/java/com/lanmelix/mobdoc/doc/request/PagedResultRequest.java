/*
 * Tracks paging for a list task. It listens to its own results, keeps the size of the last list,
 * and counts the pages that came back non-empty.
 */
package com.lanmelix.mobdoc.doc.request;

import java.util.List;

public abstract class PagedResultRequest<T> extends CountingListRequest<T> implements ListenableRequest.Listener {
    private final int pageSize;
    private int loadedPages;
    private int itemCount;

    PagedResultRequest(int pageSize) {
        this.pageSize = pageSize;
        addListener(this);
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onResult2(Object data) {
        onListLoaded((List) data);
    }

    public void onListLoaded(List<T> items) {
        itemCount = items == null ? 0 : items.size();

        // An empty or null list is not counted, so loadedPages counts only lists with at least one
        // item.
        if (itemCount > 0)
            loadedPages++;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getLoadedPages() {
        return loadedPages;
    }

    public int getPageSize() {
        return pageSize;
    }
}
