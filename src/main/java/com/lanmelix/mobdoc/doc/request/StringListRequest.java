/*
 * Returns a fixed list of strings as a counted list result after a background step.
 */
package com.lanmelix.mobdoc.doc.request;

import java.util.ArrayList;
import java.util.List;

public class StringListRequest extends CountingListRequest<String> {

    private List<String> items;

    public StringListRequest(List<String> items) {
        // Null becomes an empty list. A given list is returned by reference, not copied.
        this.items = items == null ? new ArrayList<String>(0) : items;
    }

    protected List<String> queryData() {
        return items;
    }

    @Override
    protected List<String> doInBackground2() {
        return queryData();
    }
}
