/*
 * Builds the same fixed two-entry follow-up list as the localized variant, except that the first
 * entry's description is an empty string rather than a resource lookup; doInBackground2 simply
 * returns buildCycles().
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TreatmentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成默认的随访周期列表
 */
public class DefaultFollowupTemplatesRequest extends ChemoCycleListRequest {
    @Override
    protected List<TreatmentItem> buildCycles() {
        List<TreatmentItem> cycles = new ArrayList<TreatmentItem>();

        // Entry ids 0 and 1 equal their list positions, and each item gets fresh zero-capacity
        // lists.
        TreatmentItem cycle = new TreatmentItem(0, "第1次随访", "", "", true, true,
                -999, new ArrayList<>(0),
                new ArrayList<>(0), new ArrayList<>(0), new ArrayList<>(0));
        cycles.add(cycle);
        cycle = new TreatmentItem(1, "第2次随访", "", "\u8ddd\u79bb\u4e0a\u6b213\u6708", true, true,
                -999, new ArrayList<>(0),
                new ArrayList<>(0), new ArrayList<>(0), new ArrayList<>(0));
        cycles.add(cycle);
        return cycles;
    }

    @Override
    protected List<TreatmentItem> doInBackground2() {
        return buildCycles();
    }

}
