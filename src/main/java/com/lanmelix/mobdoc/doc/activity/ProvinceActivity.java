/*
 * Lists provinces for picking a hospital and passes the pick back. A row with province id 1 or 2
 * opens the hospital list directly with fixed arguments; any other row opens the city list for
 * that province. When a child page returns RESULT_OK, its data becomes this page's result and the
 * page closes, so the choice travels back up the chain.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.SimpleTextAdapter2;
import com.lanmelix.mobdoc.doc.adapter.ProvinceAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Province;
import com.talmedor.doctor.annotation.TypeMarker;

/**
 * 省份列表
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.common_hospital)
@TypeMarker
public class ProvinceActivity extends BaseListActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ProvinceAdapter adapter;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        findViewById(R.id.common_frame_layout_id).setOnClickListener(this);
        listView.setOnItemClickListener(this);

        adapter = new ProvinceAdapter(listView);
        setupAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position counts header views, so they are subtracted to get the adapter index.
        Province item = (Province) adapter.getItem(position - listView.getHeaderViewsCount());
        if (null != item) {
            int provinceId = item.getId();

            if (provinceId == 1) {
                HospitalListActivity.start(this, 64, 0);
            } else if (provinceId == 2) {
                HospitalListActivity.start(this, 65, 0);
            } else {
                CityActivity.start(this, provinceId, 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * 刷新适配器数据
     *
     * @param adapter 适配器
     */
    protected void setupAdapter(SimpleTextAdapter2 adapter) {
        // Overridable step that fills the list; this version just refreshes the adapter.
        adapter.refresh();
    }

}
