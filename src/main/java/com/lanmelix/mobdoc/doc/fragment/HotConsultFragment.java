/*
 * Shows a list of recommended consultations with an empty-state hint and keeps their comment
 * counts current from local broadcasts. createView builds the list and starts a
 * PatientListCacheRequest, whose results come back through onResult2 and are indexed by id in
 * consultItems. The broadcast receiver uses that index to find and update an item. The receiver is
 * registered in onCreateView and removed in onDestroyView, which also clears the index.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.NewQuesConsultInfoActivity;
import com.lanmelix.mobdoc.doc.activity.TreatDiseaseActivity;
import com.lanmelix.mobdoc.doc.adapter.SelectableListAdapter;
import com.lanmelix.mobdoc.doc.bean.Moment;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.ListenableRequest;
import com.lanmelix.mobdoc.doc.request.PatientListCacheRequest;
import com.lanmelix.mobdoc.doc.widget.BadgeFrame;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.List;

public class HotConsultFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, IntListener, ListenableRequest.Listener {

    private BadgeFrame badgeFrame;
    private ListView listView;
    private SelectableListAdapter adapter;
    /**
     * Items keyed by their id; created in onCreateView and set to null in onDestroyView.
     */
    private SparseArray<Moment> consultItems;

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null) {
                return;
            }

            // The id extra selects the item and the extra named like the action carries the new
            // comment number; an unknown or missing id changes nothing, while a missing count
            // writes -1.
            if (consultItems != null && adapter != null) {
                int id = intent.getIntExtra("id", -1);
                Moment moment = consultItems.get(id);
                if (moment != null) {
                    int commentNum = intent.getIntExtra("_CONSULT_UPDATE_TAG_ ", -1);
                    moment.setCommentNumber(commentNum);
                    adapter.notifyDataSetChanged();
                }
            }

        }
    };

    @Override
    public void onResult2(Object object) {
        // Unchecked cast: the request's result is taken to be a list of Moment.
        addItems((List<Moment>) object);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        consultItems = new SparseArray<>();
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(updateReceiver, new IntentFilter("_CONSULT_UPDATE_TAG_ "));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_frame_layout2, null);
        badgeFrame = new BadgeFrame(view.findViewById(R.id.common_frame_layout_id));

        //无推荐咨询时显示的提示视图
        View badgeParent = LayoutInflater.from(getActivity()).inflate(R.layout.custom_init_load_layout, null);
        TextView textView = (TextView) badgeParent.findViewById(R.id.common_text_view_id);
        textView.setText(R.string.no_recommend_consult_hint);
        textView.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(getActivity(), R.drawable.no_recomend_consult_ic), null, null);
        // The same variable is reused for the forward button, which opens the disease settings
        // through onClick.
        textView = (TextView) badgeParent.findViewById(R.id.common_forward_id);
        textView.setText(R.string.go_to_setting);
        textView.setOnClickListener(this);

        badgeFrame.addView(badgeParent);

        listView = (ListView) view.findViewById(R.id.common_list_view_id);
        listView.setOnItemClickListener(this);

        // The fragment is added as a listener so onResult2 can index the loaded items, and the
        // adapter gets the same request and reports counts through onInt; the request runs only
        // after both are wired.
        PatientListCacheRequest request = new PatientListCacheRequest();
        request.addListener(this);
        adapter = new SelectableListAdapter(listView, request);
        adapter.setIntListener(this);
        ((PatientListCacheRequest) adapter.getRequest()).execute();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        consultItems = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts header views so a list position maps to an adapter index; with one header,
        // position 1 is adapter item 0.
        Moment item = (Moment) adapter.getItem(position - listView.getHeaderViewsCount());
        if (item != null) {
            Intent intent = NewQuesConsultInfoActivity.newIntent(getActivity(), item.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_forward_id:
                //统计默认推荐(疾病分布)页面设置_默认推荐
                Analytics.trackEvent(getActivity(), "online_consultation", "switch_to_specific_disease_questions");

                //前往疾病分布页设置疾病
                Intent intent = new Intent(getActivity(), TreatDiseaseActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onInt(int number) {
        // Passes true for any count below 1, such as 0, and false for 1 or more.
        badgeFrame.setVisibility(number < 1);
    }

    @Override
    public void onStart2() {

    }

    public void addItems(List<Moment> items) {
        // Returns without change on null or empty input or after onDestroyView; a repeated id
        // replaces the earlier entry.
        if (items == null || items.isEmpty() || consultItems == null) {
            return;
        }
        for (Moment moment : items) {
            consultItems.put(moment.getId(), moment);
        }
    }
}
