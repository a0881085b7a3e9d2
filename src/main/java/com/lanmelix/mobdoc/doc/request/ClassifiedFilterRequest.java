/*
 * Loads session groups from the local database and prunes them in place. Only patients whose
 * feature value is 1 are kept, and any group left without patients is dropped. When there are no
 * groups at all, an optional callback request runs once instead and an empty list is returned.
 * Subclasses narrow the result further through filterItem.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.bean.PatientGroup;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClassifiedFilterRequest extends LocalCqListRequest {
    /**
     * Runs at most once per instance, because it is cleared after the first empty load.
     */
    private GroupListRequest callback;

    public ClassifiedFilterRequest() {
        this(null);
    }

    public ClassifiedFilterRequest(GroupListRequest callback) {
        this.callback = callback;
    }

    @Override
    protected List<PatientGroup> queryData() {
        List<PatientGroup> sessions = DbHelper.getInstance().getSessions();
        List<Patient> items;

        if (sessions == null || sessions.isEmpty()) {
            if (callback != null) {
                callback.execute();
                callback = null;
            }

            // Never returns null, so list consumers can count the result directly.
            sessions = sessions == null ? new ArrayList<PatientGroup>(0) : sessions;
            return sessions;
        }

        Iterator<PatientGroup> sessionIterator = sessions.iterator();
        Iterator<Patient> itemIterator;
        Patient intent;
        while (sessionIterator.hasNext()) {
            items = sessionIterator.next().getItems();

            if (items == null || items.isEmpty()) {
                sessionIterator.remove();
                continue;
            }

            itemIterator = items.iterator();
            while (itemIterator.hasNext()) {
                intent = itemIterator.next();

                // Example: items with features 1, 2, 1 keep the first and third. A group whose
                // items all differ from 1 is removed below.
                if (intent.getFeature() != 1) {
                    itemIterator.remove();
                } else {
                    filterItem(intent, itemIterator);
                }
            }

            if (items.isEmpty()) {
                sessionIterator.remove();
            }
        }

        return sessions;
    }

    /**
     * Hook called only for kept items with feature 1. An override may drop the current item
     * through iterator.remove(), and the group is still removed afterwards if that empties it.
     */
    protected void filterItem(Patient intent, Iterator<Patient> iterator) {

    }
}
