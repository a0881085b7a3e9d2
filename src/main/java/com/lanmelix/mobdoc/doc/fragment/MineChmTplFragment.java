/*
 * Shows a template list loaded by ChemoTemplateListRequest2. Tapping a row opens
 * AddTplFromMyChmTplActivity with the item's id. Whenever the adapter reports a count above 0, a
 * local "show_2nd_tab" broadcast is sent.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.activity.AddTplFromMyChmTplActivity;
import com.lanmelix.mobdoc.doc.adapter.DataItemAdapter;
import com.lanmelix.mobdoc.doc.bean.PrescriptionItem;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.ChemoTemplateListRequest2;

/**
 * Title: MineChmTplFragment
 */
public class MineChmTplFragment extends BaseTplFragment implements AdapterView.OnItemClickListener,
        IntListener{

    /**
     * Created in initContent; onItemClick reads from it, so it must run after initContent.
     */
    protected DataItemAdapter chmAdapter;

    @Override
    protected void initContent(FrameLayout container, ListView listView) {
        // The chemo template list loads as soon as the content is built, and the adapter reports
        // item counts to onInt.
        listView.setOnItemClickListener(this);
        chmAdapter = new DataItemAdapter(container, new ChemoTemplateListRequest2(), listView);
        chmAdapter.setIntListener(this);
        chmAdapter.load();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifts the position past header views; a null item opens nothing.
        PrescriptionItem item = (PrescriptionItem) chmAdapter.getItem(position - listView.getHeaderViewsCount());
        if (item != null)
            AddTplFromMyChmTplActivity.start(getActivity(), item.getId());
    }

    @Override
    public void onInt(int count) {
        // A count of 0 sends nothing, so the broadcast goes out only once the adapter reports at
        // least one item.
        if (count > 0) {
            // Sent through the app-level LocalBroadcastManager, so only receivers in this process
            // get it.
            LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("show_2nd_tab"));
        }
    }

}
