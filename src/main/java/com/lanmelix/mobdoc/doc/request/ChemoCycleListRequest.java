/*
 * Produces the chemo cycle list locally, with no network call: doInBackground2 delegates to
 * buildCycles, which subclasses override to supply other data.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TreatmentItem;

import java.util.ArrayList;
import java.util.List;

public class ChemoCycleListRequest extends BaseListRequest {

    @Override
    protected List<TreatmentItem> doInBackground2() {
        return buildCycles();
    }

    /**
     * Hook called by doInBackground2; this version returns a new mutable list on each call,
     * holding two hardcoded entries with ids 0 and 1.
     */
    protected List<TreatmentItem> buildCycles() {
        List<TreatmentItem> result = new ArrayList<TreatmentItem>();

        // Only the second entry fills the fourth text argument; both pass the same two true flags,
        // -999 and four new empty lists.
        TreatmentItem cycle1 = new TreatmentItem(0, "第1周期化疗", "", "", true, true, -999, new ArrayList(0), new ArrayList(0), new ArrayList(0), new ArrayList(0));
        TreatmentItem cycle2 = new TreatmentItem(1, "第2周期化疗", "", "距离上次3周", true, true, -999, new ArrayList(0), new ArrayList(0), new ArrayList(0), new ArrayList(0));
        result.add(cycle1);
        result.add(cycle2);

        return result;
    }

}
