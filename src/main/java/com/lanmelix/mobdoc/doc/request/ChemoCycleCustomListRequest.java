/*
 * Serves a list of treatment cycles supplied by the caller in place of the fixed pair built by
 * ChemoCycleListRequest, and reuses that class's background path.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TreatmentItem;

import java.util.ArrayList;
import java.util.List;

public class ChemoCycleCustomListRequest extends ChemoCycleListRequest {

    private List<TreatmentItem> cycles;

    public ChemoCycleCustomListRequest(List<TreatmentItem> cycles) {
        super();
        this.cycles = cycles;
    }

    @Override
    protected List<TreatmentItem> buildCycles() {
        // A null input gives an empty list; otherwise the same list instance is returned, so later
        // changes made by the caller show through.
        return cycles == null ? new ArrayList<TreatmentItem>(0) : cycles;
    }
}
