/*
 * Supplies two default chemo cycles built on the device rather than taken from a server reply;
 * doInBackground2 just returns buildCycles.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;

import java.util.ArrayList;
import java.util.List;

public class LocalDefaultCyclesRequest extends ChemoCycleListRequest {

    @Override
    protected List<TreatmentItem> buildCycles() {
        // Only the first cycle's text comes from a localized string resource; the second cycle's
        // texts are fixed.
        String value = AppManager.initImageLoader().getString(R.string.common_first_time);
        List<TreatmentItem> cycles = new ArrayList<TreatmentItem>();
        // The cycles are numbered 0 and 1. Each gets its own four empty lists, so a later edit to
        // one cycle's lists does not touch the other.
        TreatmentItem cycle1 = new TreatmentItem(0, "第1周期化疗", "", value, true, true,
                -999, new ArrayList(0), new ArrayList(0),
                new ArrayList(0), new ArrayList(0));
        TreatmentItem cycle2 = new TreatmentItem(1, "第2周期化疗", "", "距离上次3周", true, true,
                -999, new ArrayList(0), new ArrayList(0),
                new ArrayList(0), new ArrayList(0));
        cycles.add(cycle1);
        cycles.add(cycle2);
        return cycles;
    }

    @Override
    protected List<TreatmentItem> doInBackground2() {
        return buildCycles();
    }
}
