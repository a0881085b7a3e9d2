/*
 * Search fragment over hospitals: newInstance stores the list in the arguments, and createAdapter
 * reads it back into a HospitalNameAdapter.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.adapter.HospitalNameAdapter;
import com.lanmelix.mobdoc.doc.adapter.SearchListAdapter;
import com.lanmelix.mobdoc.doc.bean.Hospital;

import java.util.ArrayList;
import java.util.List;

public class HospitalSeekFragment extends SeekerFragment<Hospital> {

    public static HospitalSeekFragment newInstance(List<Hospital> items, SeekerFragment.ItemListener<Hospital> listener) {
        HospitalSeekFragment fragment = new HospitalSeekFragment();
        Bundle args = new Bundle(1);
        // Copied into an ArrayList because a bundle stores parcelable lists only as ArrayList;
        // items must not be null. The listener is set on the instance, not saved in the arguments.
        args.putParcelableArrayList("search_data", new ArrayList<Hospital>(items));
        fragment.setArguments(args);
        fragment.setItemListener(listener);
        return fragment;
    }

    @Override
    public SearchListAdapter<Hospital> createAdapter(Activity activity, ListView listView) {
        ArrayList<Hospital> items;
        if (getArguments() == null) {
            items = new ArrayList<>(0);
        } else {
            items = getArguments().getParcelableArrayList("search_data");
        }
        // Missing arguments or a missing list both end as an empty list, so the adapter never
        // receives null.
        if (items == null) {
            items = new ArrayList<>(0);
        }
        return new HospitalNameAdapter(activity, listView, items);
    }

}
