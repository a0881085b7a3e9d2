/*
 * Lists the cities of one province and passes on the hospital that the user picks. The province id
 * comes in the intent, and `CityAdapter` loads the cities through an `AreaRequest`. Tapping a city
 * opens `HospitalListActivity`. Any RESULT_OK coming back is forwarded with its data, and the
 * screen closes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.CityAdapter;
import com.lanmelix.mobdoc.doc.adapter.SimpleTextAdapter2;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.City;
import com.lanmelix.mobdoc.doc.request.AreaRequest;

/**
 * 选择城市界面
 * 
 */
@HandleTitleBar(titleRes = R.string.common_hospital, showCancel = true)
public class CityActivity extends BaseListActivity implements AdapterView.OnItemClickListener {

    private CityAdapter adapter;

    public static void start(Activity context, int province, int request) {
        context.startActivityForResult(
                new Intent(context, CityActivity.class).putExtra(
                        "province_id", province), request);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // A missing extra gives -1, so only negative ids are rejected; province 0 is accepted and
        // loaded.
        int province = getIntent().getIntExtra("province_id", -1);
        if (province < 0) {

            showToast(getString(R.string.common_need_id));
            finish();

        } else {

            listView.setOnItemClickListener(this);
            adapter = new CityAdapter(new AreaRequest(province),
                    listView);

            refresh(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // List positions include header rows. With one header, tapping position 1 reads adapter
        // item 0.
        City city = (City) adapter.getItem(position
                - listView.getHeaderViewsCount());
        if (city != null) {
            HospitalListActivity.start(this, city.getId(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked. Any OK result, whatever screen it came from, is
        // returned to the caller with its data unchanged.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
    
    /**
     * Kept as a separate method so the adapter refresh can be replaced in a subclass.
     */
    protected void refresh(SimpleTextAdapter2 adapter) {
        
        adapter.refresh();
    }
}
