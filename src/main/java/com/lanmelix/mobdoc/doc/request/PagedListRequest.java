/*
 * Base for paged list requests. fillData sends the page number and a fixed size of 15, and
 * parsePage records the page the server reports. The request listens to its own results, so
 * itemCount holds the size of the last delivered list. When caching is requested, a
 * CachingListWrapper is attached at construction. setPage and resetPage change the page and run
 * the request again.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PagedListRequest<T> extends JsonListRequest<T> implements DataConsumer<List<T>> {
    protected int page;
    // 服务器端记录的分页
    private int responsePage;

    private int itemCount;
    private boolean useCache;

    protected PagedListRequest() {
        this(1);
    }

    /**
     * The second flag selects caching: (true, true) means page 1, token on, and the cache wrapper
     * attached.
     */
    protected PagedListRequest(boolean userToken, boolean reload) {
        this(1, userToken, reload);
    }

    protected PagedListRequest(int firstPage) {
        this(firstPage, true, false);
    }

    protected PagedListRequest(int firstPage, boolean useToken, boolean useCache) {
        // The parent always gets false as its second flag; the useCache argument only decides
        // whether the wrapper is created.
        super(useToken, false);
        if (useCache) {
            new CachingListWrapper(this);
        }
        page = firstPage;
        addListener(this);
    }

    @Override
    public void accept(List<T> ts) {
        setItemCount(ts);
    }

    public void setItemCount(List<T> items) {
        // A null list counts as 0 items.
        itemCount = items == null ? 0 : items.size();
    }

    @Override
    protected ApiResponse<List<T>> parseResponse(String body, boolean forCache) {
        // Remembers whether the latest parse is a reply to be cached (a network reply), exposed through isUseCache.
        useCache = forCache;
        return super.parseResponse(body, forCache);
    }

    @Override
    protected Object parseData(String body, boolean forCache) {
        return parseResponse(body, forCache);
    }

    @Override
    protected List<T> parseBody(String body) throws JSONException {
        return parsePage(body);
    }

    protected List<T> parsePage(String body) throws JSONException {
        JSONObject jsonObject = new JSONObject(body);

        JSONObject pageObj = jsonObject.optJSONObject("page");
        // Falls back to the requested page when the reply has no page object or key:
        // {"page":{"page":3}} gives 3, while a missing object gives page.
        responsePage = pageObj == null ? page : pageObj.optInt("page", page);

        return super.parseList(jsonObject);
    }

    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {
        JSONObject pageObj = new JSONObject();
        pageObj.put("page", String.valueOf(page));
        // Both values go out as strings, and the size is fixed at 15 whatever the page.
        pageObj.put("size", String.valueOf(15));
        jsonObject.put("page", pageObj);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
        execute();
    }

    public void resetPage() {
        setPage(1);
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getResponsePage() {
        return responsePage;
    }

    public boolean isUseCache() {
        return useCache;
    }
}
