/*
 * Second step of picking a workplace: lists the cities of the province passed in, and a tapped
 * city opens the hospital list for that city.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.bean.City;

/**
 * 工作地点City <br>
 */
public class WorkplaceCityActivity extends CityActivity {

    public static void startForResult(Activity activity, int provinceId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, WorkplaceCityActivity.class).putExtra("province_id", provinceId), requestCode);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // A null item at the tapped position is ignored.
        City city = (City) parent.getItemAtPosition(position);
        if (null != city) {
            // The city id is passed as the region id of the hospital step, with request code 0.
            WorkplaceHospitalActivity.startForResult(this, city.getId(), 0);
        }
    }
}
