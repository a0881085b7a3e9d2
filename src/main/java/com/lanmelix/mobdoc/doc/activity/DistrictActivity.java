/*
 * Lists the districts of the city given by "city_id" and opens a hospital list for the district
 * tapped. Any OK result from that screen is passed straight back to this screen's caller.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.DistrictAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.City;
import com.lanmelix.mobdoc.doc.request.DistrictModel;

/**
 * 区、县列表。
 */
@Deprecated
@HandleTitleBar(showCancel = true, titleRes = R.string.common_hospital)
public class DistrictActivity extends BaseListActivity implements AdapterView.OnItemClickListener {

    private DistrictAdapter districtAdapter;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        int cityId = getIntent().getIntExtra("city_id", -1);
        // A missing or negative city id closes the screen before any list is built.
        if (cityId < 0) {
            showToast(getString(R.string.common_need_id));
            finish();
        } else {
            listView.setOnItemClickListener(this);
            districtAdapter = new DistrictAdapter(new DistrictModel(cityId), listView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The result from HospitalListActivity is passed on unchanged; a cancelled result
            // keeps this screen open.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header count is subtracted because list positions include headers.
        City district = (City) districtAdapter.getItem(position - listView.getHeaderViewsCount());
        HospitalListActivity
                .start(this, district.getId(), 0);
    }
}
