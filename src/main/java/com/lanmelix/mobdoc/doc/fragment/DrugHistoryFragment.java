/*
 * Shows saved drug searches in a list under a header with a delete control, as a child of a search
 * screen. onAttach takes the click listener from the activity or, failing that, the parent
 * fragment, and also uses it as the empty checker when it implements HistoryEmptyChecker.
 * createView hands the listener to an adapter backed by the history request, and onViewCreated
 * loads it. The parent calls updateVisibility as its search text changes. Delete removes the
 * history file and hides the list.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.SimpleDrugAdapter2;
import com.lanmelix.mobdoc.doc.request.DrugSearchHistoryRequest;

import java.io.File;

public class DrugHistoryFragment extends BaseFragment implements View.OnClickListener {
    private HistoryEmptyChecker emptyChecker;

    private SimpleDrugAdapter2 adapter;
    private SimpleDrugAdapter2.OnDrugClickListener adapterListener;
    private ListView listView;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof SimpleDrugAdapter2.OnDrugClickListener) {
            adapterListener = (SimpleDrugAdapter2.OnDrugClickListener) context;
        } else {
            final Fragment parentFragment = getParentFragment();

            if (parentFragment instanceof SimpleDrugAdapter2.OnDrugClickListener) {
                adapterListener = (SimpleDrugAdapter2.OnDrugClickListener) parentFragment;
            }
        }

        // The checker is set only when the listener object also implements it; a parent
        // implementing just HistoryEmptyChecker is not picked up.
        if (adapterListener instanceof HistoryEmptyChecker) {
            emptyChecker = (HistoryEmptyChecker) adapterListener;
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.listview_frame_layout, null);

        listView = (ListView) view.findViewById(R.id.common_list_view_id);
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setHeaderDividersEnabled(true);
        listView.setVerticalScrollBarEnabled(false);

        final View headerView = inflater.inflate(R.layout.drug_history_header, null);

        headerView.findViewById(R.id.common_delete_id).setOnClickListener(this);
        listView.addHeaderView(headerView);

        adapter = new SimpleDrugAdapter2(listView, new DrugSearchHistoryRequest());
        adapter.setOnDrugClickListener(adapterListener);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter.refresh();

        // isEmpty returning false means the parent's search box already has text, so the freshly
        // loaded history starts hidden.
        if (emptyChecker != null && !emptyChecker.isEmpty()) {
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.common_delete_id:
            // The file is deleted off the main thread, and the list changes are posted back
            // through the ListView so that the adapter and views are only touched on the UI
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new File(DrugSearchHistoryRequest.getFilePath()).delete();

                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the adapter's own items empties the list without reading
                            // the deleted file again.
                            adapter.getItems().clear();
                            adapter.notifyDataSetChanged();
                            listView.setVisibility(View.GONE);
                        }
                    });
                }
            }).start();
            break;

        default:
            break;
        }
    }

    // The history stays visible only while there are no results, no keyword and some history entries.
    public void updateVisibility(String keyword, int count) {
        int visibility = View.VISIBLE;

        // keyword must not be null, because its length is read unconditionally.
        if (count <= 0 && keyword.length() <= 0) {
            // Reloads at once each time the history may become visible, so the count checked below
            // includes newly saved searches.
            adapter.getRequest().run();
        }

        // Example: keyword "" and count 0, after a reload that finds 3 entries, keeps the list
        // visible; any non-empty keyword, any result count above 0, or an empty history hides it.
        if ((count > 0 || adapter.getCount() <= 0 || keyword.length() > 0)) {
            visibility = View.GONE;
        }

        listView.setVisibility(visibility);
    }

    public interface HistoryEmptyChecker {
        boolean isEmpty();
    }
}
