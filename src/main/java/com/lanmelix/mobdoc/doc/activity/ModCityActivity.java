/*
 * City list step of profile modification: tapping a city opens the modifiable hospital list with
 * that city's id. The province id given to startForResult travels under the "province_id" extra.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.bean.City;

public class ModCityActivity extends CityActivity {

    public static void startForResult(Activity context, int provinceId, int requestCode) {
        context.startActivityForResult(new Intent(context, ModCityActivity.class).putExtra("province_id", provinceId), requestCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        City city = (City) parent.getItemAtPosition(position);
        // Positions that return no City item are ignored.
        if (city != null) {
            ModHospitalListActivity.startForResult(this, city.getId(), 0);
        }
    }

}
