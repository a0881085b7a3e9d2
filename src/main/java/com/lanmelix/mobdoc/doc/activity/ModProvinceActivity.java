/*
 * Province step of profile modification. Provinces 1 and 2 go straight to the hospital list with
 * fixed values, and every other province opens the city list for itself.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.bean.Province;

public class ModProvinceActivity extends ProvinceActivity {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Province province = (Province) parent.getItemAtPosition(position);
		if (province != null) {
			int provinceId = province.getId();
			// Province ids 1 and 2 skip the city step; 64 and 65 are passed as the hospital list's
			// value.
			if (provinceId == 1) {
				//jump to hospital list
				ModHospitalListActivity.startForResult(this, 64, 0);
			} else if (provinceId == 2) {
				ModHospitalListActivity.startForResult(this, 65, 0);
			} else {
				//jump to city list
				ModCityActivity.startForResult(this, provinceId, 0);
			}
		}
	}

}
