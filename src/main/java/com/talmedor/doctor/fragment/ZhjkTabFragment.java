/*
 * Shows a list of consults of one type and reports taps on them to the host activity. newInstance
 * stores the type, and createView uses it to pick the request behind the ConsultItemAdapter. The
 * list reloads on every onResume and whenever a local "refresh_zhjk_main_list" broadcast arrives.
 * The receiver is registered in onAttach and unregistered in onDetach, so it stays active for the
 * whole attachment, even while no view exists.
 */
package com.talmedor.doctor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.fragment.BaseFragment;
import com.talmedor.doctor.api.InquiryListRequest;
import com.talmedor.doctor.api.MyInquiryListRequest;
import com.talmedor.doctor.bean.Consult;
import com.talmedor.doctor.catalog.ConsultItemAdapter;

public class ZhjkTabFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ConsultItemAdapter adapter;

    private ItemClickListener listener;

    public static ZhjkTabFragment newInstance(String type) {

        ZhjkTabFragment instance = new ZhjkTabFragment();

        Bundle args = new Bundle(1);
        args.putString("type", type);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the activity can act as item listener; with any other host, taps are ignored.
        if (context instanceof ItemClickListener) {
            listener = (ItemClickListener) context;
        }
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver, new IntentFilter("refresh_zhjk_main_list"));
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.zhjk_tab_layout, null);
        ListView listView = (ListView) view.findViewById(R.id.common_list_view_id);
        listView.setOnItemClickListener(this);
        // The empty footer is added with null data, so tapping it yields a null item and
        // onItemClick returns early.
        listView.addFooterView(new View(getContext()), null, true);

        String type;
        if (getArguments() == null) {
            type = "ALL";
        } else {
            type = getArguments().getString("type", "ALL");
        }

        // Type "ALL" loads the general inquiry list, and it is also the fallback when the
        // arguments or the key are missing. Any other type string is passed to
        // MyInquiryListRequest.
        adapter = new ConsultItemAdapter(listView, "ALL".equals(type) ? new InquiryListRequest() : new MyInquiryListRequest(type));
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.loadData();
    }

    @Override
    public void onDetach() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        super.onDetach();
    }

    /**
     * The receiver is created with the instance, so it is already set when onAttach registers it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast can arrive after attach but before createView has built the adapter, or
            // after the fragment has left its activity; both cases are skipped.
            if (getActivity() != null && isAdded() && adapter != null){
                adapter.loadData();
            }
        }
    };


    public interface ItemClickListener {
        void onItemSelected(Consult consult);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Consult entity = (Consult) parent.getItemAtPosition(position);
        if (entity == null) return;
        if (listener != null) {
            listener.onItemSelected(entity);
        }
    }
}
