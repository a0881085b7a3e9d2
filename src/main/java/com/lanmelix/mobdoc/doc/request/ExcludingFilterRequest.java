/*
 * Narrows the classified patient groups further by removing any patient whose id belongs to a
 * given list of beans.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.bean.HasId;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ExcludingFilterRequest extends
        ClassifiedFilterRequest {

    private Set<Integer> excludedIds;

    /**
     * excludings must not be null. Its ids are copied into a set once, so each later check is a
     * hash lookup.
     */
    public ExcludingFilterRequest(GroupListRequest callback, List<? extends HasId> excludings) {
        super(callback);
        excludedIds = new HashSet<Integer>();
        for (HasId bean : excludings) {
            excludedIds.add(bean.getId());
        }
    }

    @Override
    protected void filterItem(Patient intent, Iterator<Patient> iterator) {
        super.filterItem(intent, iterator);

        // Removing the last patient of a group still gets that group dropped by the parent loop.
        if (excludedIds.contains(intent.getId())) {
            iterator.remove();
        }
    }
}
