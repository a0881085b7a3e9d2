/*
 * Renumbers the given follow-up items by list position, resets each status to -999 and each
 * execute date to an empty string, and returns the same list from doInBackground2.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TreatmentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 重新编号随访周期, 并重置状态和执行日期
 */
public class FollowupTemplateNormalizeRequest extends ChemoCycleListRequest {
    public FollowupTemplateNormalizeRequest(List<TreatmentItem> items) {
        this.templates = items;
    }

    private List<TreatmentItem> templates;

    @Override
    protected List<TreatmentItem> doInBackground2() {
        return buildCycles();
    }

    @Override
    protected List<TreatmentItem> buildCycles() {
        // A null list becomes an empty one. Items are changed in place, so the caller's objects
        // see the new ids; for example, three items get ids 0, 1 and 2.
        templates = templates == null ? new ArrayList<TreatmentItem>(0) : templates;
        for (int i = 0; i < templates.size(); i++) {
            TreatmentItem item = templates.get(i);
            item.setId(i);
            item.setStatus(-999);
            item.setExecuteDate("");
        }
        return templates;
    }

}
