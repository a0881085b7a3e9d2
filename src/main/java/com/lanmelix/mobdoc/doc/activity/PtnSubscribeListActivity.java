/*
 * Lists appointments fetched through an approval patient list request. Tapping a row opens that
 * appointment's detail screen for a result, and an OK result reloads the list. The load holder's
 * button leads to the in-hospital screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.SubscribeListAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Appointment;
import com.lanmelix.mobdoc.doc.request.ApprovalPatientListRequest;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

/**
 * 预约列表
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.patient_subscribe)
public class PtnSubscribeListActivity extends LoadingActivity implements
        AdapterView.OnItemClickListener, InitLoadHolder.OnButtonClickListener{

    private SubscribeListAdapter adapter;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.patient_subscribe_list_layout);
        ListView listView = (ListView) findViewById(R.id.common_list_view_id);
        listView.setOnItemClickListener(this);
        ApprovalPatientListRequest apRequest = new ApprovalPatientListRequest();
        // This activity is passed to the adapter as its button listener, which lets the adapter
        // trigger onButtonClick below.
        adapter = new SubscribeListAdapter((ViewGroup) findViewById(R.id.common_frame_layout_id),
                apRequest, listView, this);
        // Loads once on start; after that, reloads come only from onActivityResult.
        adapter.load();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Analytics.onEvent(this, "patient_reservation", "goto_patient_reservation_details");
        // The row item is an Appointment. Its own id, not its patient id, is the "id" extra the
        // detail screen expects.
        Appointment item = (Appointment) parent.getItemAtPosition(position);
        Intent i = PtnSubscribeInfoActivity.newIntent(this, item.getId());
        // Uses request code 0. onActivityResult ignores the code and reloads on any RESULT_OK,
        // which the detail screen sets after its 103 or 104 results.
        startActivityForResult(i, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            adapter.load();
        }
    }

    @Override
    public void onButtonClick() {
        startActivity(new Intent(this, InHospitalActivity.class));
    }
}
