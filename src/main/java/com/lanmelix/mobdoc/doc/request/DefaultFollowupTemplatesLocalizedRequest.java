/*
 * Builds a fixed two-entry follow-up list in memory, and doInBackground2 simply returns it. The
 * first entry's description is read from the string resource common_first_time through AppManager.
 * The second entry's description is a fixed literal.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成默认的随访周期列表, 首次随访的说明取自本地化资源
 */
public class DefaultFollowupTemplatesLocalizedRequest extends ChemoCycleListRequest {

    @Override
    protected List<TreatmentItem> buildCycles() {
        List<TreatmentItem> cycles = new ArrayList<TreatmentItem>();

        // Ids 0 and 1 match the list positions, and every item gets its own fresh zero-capacity
        // lists, so no two items share a list.
        TreatmentItem cycle = new TreatmentItem(0, "第1次随访", "",
                AppManager.getInstance().getString(R.string.common_first_time), true, true,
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
        // A new list is built on every call.
        return buildCycles();
    }
}
