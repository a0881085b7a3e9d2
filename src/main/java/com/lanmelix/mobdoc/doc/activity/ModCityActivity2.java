/*
 * City picker that hands the chosen city back instead of navigating on. Tapping a city finishes
 * with RESULT_OK and the city's id and name as "id" and "name" extras. It also turns off the list
 * items' drawable before the base refresh runs.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.SimpleTextAdapter2;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.City;

@HandleTitleBar(
        titleRes = R.string.common_city2,
        showCancel = true
)
public class ModCityActivity2 extends CityActivity {

    public static void startForResult(Activity context, int provinceId, int requestCode) {
        context.startActivityForResult(new Intent(context, ModCityActivity2.class).putExtra("province_id", provinceId), requestCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        City city = (City) parent.getItemAtPosition(position);
        if (city != null) {
            //Set the result
            setResult(Activity.RESULT_OK, new Intent().putExtra("id", city.getId()).putExtra("name", city.getName()));
            // Finishing right after setResult delivers the id and name to the caller's
            // onActivityResult.
            finish();
        }
    }

    @Override
    protected void refresh(SimpleTextAdapter2 adapter) {
        // The flag is set before super.refresh so the refreshed items are drawn without the
        // drawable.
        adapter.setShowDrawable(false);
        super.refresh(adapter);
    }
}
