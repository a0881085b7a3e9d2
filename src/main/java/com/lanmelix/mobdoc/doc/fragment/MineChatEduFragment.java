/*
 * Shows the doctor's own education items for one disease in a swipeable list used in image-text
 * chat. The disease id travels from newInstance through the arguments into createEducationAdapter,
 * whose request reports data and load state back to this fragment. Tapping a row turns it into an
 * Education and passes it to the host activity when that activity implements EducationListener.
 * Swiping a row sends a delete request for that item. A local "refresh" broadcast reloads the list
 * while the view exists.
 */
package com.lanmelix.mobdoc.doc.fragment;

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

import com.lanmelix.mobdoc.doc.adapter.ChatEducationAdapter2;
import com.lanmelix.mobdoc.doc.adapter.DeletableAdapter;
import com.lanmelix.mobdoc.doc.bean.ChatEducation;
import com.lanmelix.mobdoc.doc.bean.Education;
import com.lanmelix.mobdoc.doc.callback.EducationListener;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.DiseaseEducationListRequest;
import com.lanmelix.mobdoc.doc.request.EducationDeleteRequest;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * Title: MineChatEduFragment
 * Description: 图文聊天-我的宣教
 */
public class MineChatEduFragment extends SwipeMineTplFragment {

    /**
     * Host activity, set in onAttach only when it implements EducationListener; while it is null,
     * row taps do nothing.
     */
    private EducationListener listener;

    /**
     * Casts the shared adapter, which holds because createAdapter here always returns a
     * ChatEducationAdapter2.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ChatEducationAdapter2 learningAdapter2 = (ChatEducationAdapter2) adapter;
            learningAdapter2.load();
        }
    };

    /**
     * Puts the disease id in the arguments, where createEducationAdapter reads it back, defaulting
     * to 0 if it is absent.
     */
    public static MineChatEduFragment newInstance(int diseaseId) {
        MineChatEduFragment fragment = new MineChatEduFragment();
        Bundle args = new Bundle(1);
        args.putInt("disease_id", diseaseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered with the view and removed in onDestroyView, so refreshes are handled only
        // while the list exists.
        IntentFilter filter = new IntentFilter("refresh");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, filter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EducationListener)
            listener = (EducationListener) context;
    }

    /**
     * This fragment must be a DataConsumer, or the cast fails when the adapter is built. It also
     * receives the request's state changes.
     */
    protected ChatEducationAdapter2 createEducationAdapter(ViewGroup container, SwipeMenuListView listView) {
        int diseaseId = getArguments().getInt("disease_id", 0);
        DiseaseEducationListRequest request = new DiseaseEducationListRequest(diseaseId);
        request.addListener((DataConsumer) this);
        request.addStateListener(this);
        return new ChatEducationAdapter2(container, request, listView);
    }

    /**
     * Routes the base list's adapter creation to createEducationAdapter.
     */
    @Override
    protected DeletableAdapter createAdapter(ViewGroup container, SwipeMenuListView listView) {
        return createEducationAdapter(container, listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatEducationAdapter2 learningAdapter2 = (ChatEducationAdapter2) adapter;
        // List positions count header views, so they are shifted down; e.g. with one header,
        // position 3 reads adapter item 2. A null item is ignored.
        ChatEducation learning = (ChatEducation) learningAdapter2.getItem(position - listView.getHeaderViewsCount());
        if (learning != null) {
            // Copies id, name, description and url into an Education, the type the listener
            // accepts.
            Education education = new Education(learning.getId(), learning.getName(), learning.getDescription(), learning.getUrl());
            if (listener != null) {
                // Page and event are logged only when a listener will actually receive the item.
                Analytics.reportPage(1, "education_details_private");
                Analytics.onEvent(getActivity(), "education", "goto_education_details_private");
                listener.onEducation(education);
            }
        }
    }

    @Override
    protected void handleMenuItem(DeletableAdapter adapter, int position, SwipeMenu menu, int index) {
        // Every swipe-menu index leads to deleteItem.
        ChatEducationAdapter2 adp2 = (ChatEducationAdapter2) adapter;
        deleteItem(adp2, position, menu, index);
    }

    protected void deleteItem(ChatEducationAdapter2 adp2, int position, SwipeMenu menu,
                              int index) {
        Analytics.onEvent(getActivity(), "education", "delete_education");
        // Same header offset as onItemClick; no request is sent when the item is null.
        ChatEducation learning = (ChatEducation) adp2.getItem(position - listView.getHeaderViewsCount());
        if (learning != null) {
            // This fragment serves as both callbacks of the delete request, so the outcome arrives
            // through those callbacks, not here.
            EducationDeleteRequest request = new EducationDeleteRequest(learning.getId(), this, this);
            request.execute();
        }
    }

    /**
     * Logs the delete-success event each time this progress hook is called; no progress view is
     * touched.
     */
    @Override
    public void hideProgress() {
        Analytics.onEvent(getActivity(), "education", "delete_education_successed");
    }
}
