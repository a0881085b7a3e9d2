/*
 * Builds a ListView bound to a simple drug-name adapter whose request starts with an empty key,
 * and forwards name clicks to the host activity or else to the parent fragment. The listener is
 * resolved in onAttach so that it exists when createView passes it to the adapter; the fragment
 * itself starts no load.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.adapter.SimpleDrugAdapter;
import com.lanmelix.mobdoc.doc.request.KeyedStringListRequest;

@Deprecated
public class DrugRelateFragment extends BaseFragment {
    private ListView listView;

    private SimpleDrugAdapter adapter;
    private SimpleDrugAdapter.OnNameClickListener adapterListener;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The activity takes priority; if neither the activity nor the parent implements the
        // listener, it stays null and null is passed to the adapter.
        if (context instanceof SimpleDrugAdapter.OnNameClickListener) {
            adapterListener = (SimpleDrugAdapter.OnNameClickListener) context;
        } else {
            Fragment parentFragment = getParentFragment();

            if (parentFragment instanceof SimpleDrugAdapter.OnNameClickListener) {
                adapterListener = (SimpleDrugAdapter.OnNameClickListener) parentFragment;
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getContext());

        adapter = new SimpleDrugAdapter(new KeyedStringListRequest(""), listView);
        adapter.setClickListener(adapterListener);

        return listView;
    }
}
