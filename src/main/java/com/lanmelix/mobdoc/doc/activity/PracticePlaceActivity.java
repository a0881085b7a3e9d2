/*
 * Lists practice places with their departments through an adapter that loads them with a
 * work-place request. The add button and a tap on a row open the add and edit pages for result,
 * both with request code 0. Any RESULT_OK reloads the list and broadcasts a refresh to other
 * screens.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.PracticePlaceAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Department;
import com.lanmelix.mobdoc.doc.bean.Hospital;
import com.lanmelix.mobdoc.doc.bean.DepartmentInfo2;
import com.lanmelix.mobdoc.doc.request.WorkPlaceWithAllRequest;

/**
 * 执业地点+科室列表
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_add, titleRes = R.string.practices_place)
public class PracticePlaceActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PracticePlaceAdapter adapter;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setContentView(R.layout.practice_place_layout);
        findViewById(R.id.right_text_id).setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.common_list_view_id);
        listView.setOnItemClickListener(this);

        // The adapter gets the frame layout, the request and the list view, and refresh is called
        // once here to fill the list.
        adapter = new PracticePlaceAdapter((ViewGroup) findViewById(R.id.common_frame_layout_id), new WorkPlaceWithAllRequest(), listView);
        adapter.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id://添加执业地点
                startActivityForResult(new Intent(this, AddPracticePlaceActivity.class), 0);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DepartmentInfo2 item = (DepartmentInfo2) parent.getItemAtPosition(position);

        // A null item or a row with a negative id is not editable.
        if (null != item && item.getId() >= 0)
            startActivityForResult(EditPracticePlaceActivity.createIntent(this, item.getId(), new Hospital(item.getHospitalId(), item.getHospitalName()), new Department(item.getDepartmentId(), item.getDepartmentName())), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            adapter.refresh();
            // Sent by local broadcast, so only receivers in this app registered for this action
            // hear it.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_doctor_main"));
        }
    }


}
