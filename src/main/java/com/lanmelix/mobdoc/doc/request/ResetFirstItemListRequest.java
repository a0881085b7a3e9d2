/*
 * A RankedListRequest that, after the parent builds the item list, blanks the gap time and
 * execution date of the first item. doInBackground2 returns that list.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TreatmentItem;

import java.util.List;

/**
 * 清空列表第一项的间隔时间和执行日期
 */
public class ResetFirstItemListRequest extends RankedListRequest {

    public ResetFirstItemListRequest(List<TreatmentItem> items) {
        super(items);
    }

    @Override
    protected List<TreatmentItem> buildCycles() {
        List<TreatmentItem> cycles = super.buildCycles();

        // An empty list is returned untouched; otherwise the head item is changed in place, inside
        // the list the parent built.
        if (cycles.size() > 0) {
            TreatmentItem head = cycles.get(0);
            head.setItemGapTime("");
            head.setExecuteDate("");
        }
        return cycles;
    }

    @Override
    protected List<TreatmentItem> doInBackground2() {
        return buildCycles();
    }

}
