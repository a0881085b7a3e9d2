/*
 * Fixes ArrowItemAdapter's item type to TeamPatient, so each row shows a patient's avatar and name
 * with a forward arrow.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.bean.TeamPatient;

import java.util.List;

public class TeamPatientListAdapter extends ArrowItemAdapter<TeamPatient> {

    public TeamPatientListAdapter(Context context, ListView listView, List<TeamPatient> items) {
        super(context, listView, items);
    }
}
