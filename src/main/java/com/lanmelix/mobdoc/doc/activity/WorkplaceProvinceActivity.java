/*
 * First step of picking a workplace: a tapped province opens its city list. Provinces 1 and 2
 * instead go straight to the hospital list with a fixed region id.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.bean.Province;

/** 工作地点Province<br> */
public class WorkplaceProvinceActivity extends ProvinceActivity {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Province province = (Province) parent.getItemAtPosition(position);
        if (null != province) {
            int id2 = province.getId();
            // Example: province id 2 skips the city step and opens hospitals for region 65, while
            // province id 5 opens the city list for province 5. Every branch uses request code 0.
            if (id2 == 1) {
                WorkplaceHospitalActivity.startForResult(this, 64, 0);
            } else if (id2 == 2) {
                WorkplaceHospitalActivity.startForResult(this, 65, 0);
            } else {
                WorkplaceCityActivity.startForResult(this, id2, 0);
            }
        }
    }

}
