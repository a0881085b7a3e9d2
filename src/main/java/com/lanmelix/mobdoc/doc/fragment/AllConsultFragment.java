/*
 * Shows a pull-to-refresh list of consults whose header carries a sort label and a filter label,
 * each of which opens a popup with two checkable options. A chosen option is stored through
 * getAppManager().registerMeizuPush() and copied into the PatientListFilterRequest, and the list
 * is then reloaded through OnlineConsultAdapter3. Consults that arrive through accept are cached
 * by id in a SparseArray, so a local broadcast can change one consult's comment count in place.
 * onCreateView creates that cache and registers the receiver before BaseFragment.onCreateView runs
 * createView, so the cache exists when the first load starts.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.PopupWindowCompat;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.NewQuesConsultInfoActivity;
import com.lanmelix.mobdoc.doc.adapter.OnlineConsultAdapter3;
import com.lanmelix.mobdoc.doc.bean.CheckableOption;
import com.lanmelix.mobdoc.doc.bean.Moment;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.PatientListFilterRequest;
import com.lanmelix.mobdoc.doc.widget.window.ItemsWindow;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

public class AllConsultFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener,DataConsumer,ItemsWindow.OnWindowItemSelectListener<CheckableOption>{

    private OnlineConsultAdapter3 adapter;
    private ListView listView;
    private TextView sortText;
    private TextView filterText;

    /**
     * Each window is built on the first tap of its label and reused afterwards; its initial
     * checked marks come from the stored type read at that moment.
     */
    private PopupWindow sortWindow;
    private PopupWindow filterWindow;
    /**
     * Consults keyed by id; this is null before onCreateView and after onDestroyView, and both the
     * receiver and cacheConsults check for that.
     */
    private SparseArray<Moment> consults;


    private PatientListFilterRequest listRequest;

    /**
     * Handles the local broadcast registered in onCreateView: it reads a consult id (default -1)
     * and a new comment count, and redraws only when that id is already cached.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts while detached, before the adapter exists or after the view was
            // destroyed.
            if (getActivity() == null || adapter == null || consults == null) {
                return;
            }
            int consultId = intent.getIntExtra("id", -1);
            Moment consult = consults.get(consultId);
            if (consult != null) {
                // The count is read under the same key string as the action, and a missing extra
                // gives -1.
                consult.setCommentNumber(intent.getIntExtra("_CONSULT_UPDATE_TAG_ ", -1));
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * DataConsumer callback for this fragment, which createView adds as a listener on listRequest;
     * the data is cast to a list of Moment and cached.
     */
    @Override
    public void accept(Object data) {
        cacheConsults((List<Moment>)data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        consults = new SparseArray<>();
        String action = "_CONSULT_UPDATE_TAG_ ";
        // Paired with the unregister in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, new IntentFilter(action));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ptr_listview_frame_layout, null);
        listView = (ListView) view.findViewById(R.id.common_list_view_id);
        listView.setOnItemClickListener(this);

        // Both values come from storage, so the header labels and the first request match the last
        // choice.
        int sortType = getAppManager().registerMeizuPush().getSortType();
        int filterType = getAppManager().registerMeizuPush().getFilterType();

        View headerView = inflater.inflate(R.layout.all_consult_header_layout, null);
        headerView.findViewById(R.id.common_left_layout_id).setOnClickListener(this);
        headerView.findViewById(R.id.common_right_layout_id).setOnClickListener(this);
        sortText = (TextView) headerView.findViewById(R.id.common_left_id);
        sortText.setOnClickListener(this);
        // Sort type 0 shows the default label, 1 shows the less-to-more label, and any other value
        // shows empty text.
        sortText.setText(sortType == 0 ? R.string.default_sort_type : (sortType == 1 ? R.string.sort_from_less_to_more : R.string.empty_text));

        filterText = (TextView) headerView.findViewById(R.id.common_right_id);
        filterText.setOnClickListener(this);
        // Filter type 0 shows the "all" label and 2 the "non reply" label; 1 or any other value
        // shows empty text.
        filterText.setText(filterType == 0 ? R.string.filter_all : (filterType == 2 ? R.string.filter_non_reply : R.string.empty_text));

        listView.setHeaderDividersEnabled(true);
        // The header cannot be selected but still takes list position 0, which onItemClick
        // subtracts.
        listView.addHeaderView(headerView, null, false);

        listRequest = new PatientListFilterRequest(sortType, filterType);
        listRequest.addListener(this);
        adapter = new OnlineConsultAdapter3((PtrClassicFrameLayout) view.findViewById(R.id.common_pull_layout_id), listView, listRequest);
        // BaseFragment caches the view, so when the fragment's view is recreated neither
        // createView nor this first load runs again.
        adapter.loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        // Late broadcasts and deliveries are ignored until onCreateView makes a new cache.
        consults = null;
    }

    @Override
    public void onClick(View v) {
        // A label and its surrounding layout open the same popup, anchored under whichever view
        // was tapped.
        switch (v.getId()) {
            case R.id.common_left_layout_id:
            case R.id.common_left_id:
                if (sortWindow == null) {
                    int sortType = getAppManager().registerMeizuPush().getSortType();
                    // Default is checked when the stored sort type is 0 and less-to-more when it
                    // is 1.
                    sortWindow = new ItemsWindow<>(getActivity(), this,
                            new CheckableOption(R.id.sort_rule_default, getAppManager().getString(R.string.default_sort_type), sortType == 0),
                            new CheckableOption(R.id.sort_type_from_less2more, getAppManager().getString(R.string.sort_from_less_to_more), sortType == 1));
                }
                showPopup(sortWindow, v);
                break;
            case R.id.common_right_layout_id:
            case R.id.common_right_id:
                if (filterWindow == null) {
                    int filterType = getAppManager().registerMeizuPush().getFilterType();
                    // The two options map to stored filter types 0 and 2.
                    filterWindow = new ItemsWindow<>(getActivity(), this,
                            new CheckableOption(R.id.common_all_id, getAppManager().getString(R.string.filter_all), filterType == 0),
                            new CheckableOption(R.id.question_unchecked_filter, getAppManager().getString(R.string.filter_non_reply), filterType == 2));
                }
                showPopup(filterWindow, v);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the header row, so with one header a tap at position 3 reads adapter
        // item 2.
        Moment consult = (Moment) adapter.getItem(position - listView.getHeaderViewsCount());
        if (consult != null) {
            startActivity(NewQuesConsultInfoActivity.newIntent(getActivity(), consult.getId()));
        }
    }

    @Override
    public void onWindowItemSelected(CheckableOption item) {
        // Each case changes one label and one stored type and reads the other type from storage,
        // so the request always gets both current values. Example: picking "non reply" while the
        // stored sort is 1 sends sort 1 and filter 2. An unknown id keeps both stored values.
        int sortType;
        int filterType;
        switch (item.getId()) {
            case R.id.common_all_id:
                // A null option name shows an empty label.
                filterText.setText(item.getName() == null ? "" : item.getName());
                getAppManager().registerMeizuPush().setFilterType(0);
                filterType = 0;
                sortType = getAppManager().registerMeizuPush().getSortType();
                break;
            case R.id.question_unchecked_filter:
                filterText.setText(item.getName() == null ? "" : item.getName());
                getAppManager().registerMeizuPush().setFilterType(2);
                filterType = 2;
                sortType = getAppManager().registerMeizuPush().getSortType();
                break;
            case R.id.sort_rule_default:
                sortText.setText(item.getName() == null ? "" : item.getName());
                getAppManager().registerMeizuPush().setSortType(0);
                sortType = 0;
                filterType = getAppManager().registerMeizuPush().getFilterType();
                break;
            case R.id.sort_type_from_less2more:
                sortText.setText(item.getName() == null ? "" : item.getName());
                getAppManager().registerMeizuPush().setSortType(1);
                sortType = 1;
                filterType = getAppManager().registerMeizuPush().getFilterType();
                break;
            default:
                sortType = getAppManager().registerMeizuPush().getSortType();
                filterType = getAppManager().registerMeizuPush().getFilterType();
                break;
        }
        // Sort and filter are set and the request cache is invalidated before loadData starts the
        // reload.
        listRequest.setSort(sortType);
        listRequest.setFilter(filterType);
        listRequest.invalidateCache();
        adapter.loadData();
    }

    /**
     * Returns early on a null or empty list and after onDestroyView. An id that is already cached
     * is replaced by the newer object, so the receiver updates the latest instance.
     */
    public void cacheConsults(List<Moment> consults) {
        if (consults == null || consults.isEmpty() || this.consults == null) {
            return;
        }
        for (Moment consult : consults) {
            this.consults.put(consult.getId(), consult);
        }
    }

    /**
     * Toggles a popup from its anchor's selected state: a selected anchor means the window is
     * open, so a second tap dismisses it. The dismiss listener is bound again on every call, so
     * the flip applies to the view that opened the window, and it also clears selection when the
     * window closes in any other way.
     */
    private void showPopup(final PopupWindow window, final View anchor) {
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Example: showing sets the anchor to selected; a tap outside dismisses the window
                // and flips it back, so the next tap shows it again.
                anchor.setSelected(!anchor.isSelected());
            }
        });
        if (anchor.isSelected()) {
            window.dismiss();
        } else {
            // Drops the window directly below the anchor with no offset.
            PopupWindowCompat.showAsDropDown(window, anchor, 0, 0, Gravity.TOP);
            anchor.setSelected(true);
        }
    }
}
