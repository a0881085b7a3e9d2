/*
 * Province picker that hands the chosen province back to its caller instead of moving on. A tap
 * finishes with RESULT_OK and the province's id and name as "id" and "name" extras.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.SimpleTextAdapter2;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Province;

@HandleTitleBar(
        titleRes = R.string.common_province2,
        showCancel = true
)
public class ModProvinceActivity2 extends ProvinceActivity {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Province province = (Province) parent.getItemAtPosition(position);
        if (province != null) {
            //Set the result
            setResult(Activity.RESULT_OK, new Intent().putExtra("id", province.getId()).putExtra("name", province.getName()));
            finish();
        }
    }

    @Override
    protected void setupAdapter(SimpleTextAdapter2 adapter) {
        // Drawables are turned off before the base adapter setup runs, as the city picker does in
        // refresh.
        adapter.setShowDrawable(false);
        super.setupAdapter(adapter);
    }
}
