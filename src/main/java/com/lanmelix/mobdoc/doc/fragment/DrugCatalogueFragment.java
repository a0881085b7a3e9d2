/*
 * Shows a drug category list and, the first time a non-empty list loads with nothing selected,
 * selects its first entry for the host activity. createView builds the adapter around a catalogue
 * request and registers this fragment as that request's consumer, so each loaded list reaches
 * accept and then showCatalogue. onViewCreated then starts the load. The selection listener is
 * taken from the host in onAttach, which runs before createView hands it to the adapter.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.adapter.DrugCatalogueAdapter;
import com.lanmelix.mobdoc.doc.bean.CategoryNode;
import com.lanmelix.mobdoc.doc.request.DrugCatalogueRequest;
import com.lanmelix.mobdoc.doc.request.DataConsumer;

import java.util.List;

public class DrugCatalogueFragment extends BaseFragment implements DataConsumer {
    private DrugCatalogueAdapter adapter;
    /**
     * Stays null when the host activity does not implement the listener; the adapter then receives
     * null and showCatalogue skips the callback.
     */
    private DrugCatalogueAdapter.OnDrugSelectedListener listener6;


    @Override
    public void accept(Object data) {
        // Raw cast: the consumer relies on the request delivering a List of CategoryNode.
        showCatalogue((List) data);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof DrugCatalogueAdapter.OnDrugSelectedListener) {
            listener6 = (DrugCatalogueAdapter.OnDrugSelectedListener) context;
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView listView = new ListView(getContext());

        listView.setVerticalScrollBarEnabled(false);

        adapter = new DrugCatalogueAdapter(new DrugCatalogueRequest(), listView);
        ((DrugCatalogueRequest)adapter.getRequest()).addListener(this);
        adapter.setSelectionListener(listener6);
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter.refresh();
    }

    public void showCatalogue(List<CategoryNode> catalogue) {
        // Auto-selects only while no id above 0 is selected, so a reload after the user has picked
        // a category keeps that choice; an empty list changes nothing.
        if (!catalogue.isEmpty() && adapter.getSelectedId() <= 0) {
            final CategoryNode node = catalogue.get(0);

            adapter.setSelectedId(node.getId());
            adapter.notifyDataSetChanged();

            if (listener6 != null) {
                listener6.onDrugSelected(node);
            }
        }
    }
}
