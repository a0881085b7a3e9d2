/*
 * Detail screen whose bottom button removes the drug. The click opens a RemoveDrugFragment for the
 * current spec. When the fragment reports a removal through onRemove, the spec is returned as the
 * removed result and the screen closes.
 */
package com.talmedor.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.talmedor.doctor.bean.DrugSpec;
import com.talmedor.doctor.bean.Inquiry;
import com.talmedor.doctor.fragment.RemoveDrugFragment;

/**
 * 详情页，支持移除药品
 */
public class RemoveDrugDetailActivity extends DrugDetailActivity
        implements RemoveDrugFragment.DrugRemoveListener {

    public static Intent intentForRemove(Context context, DrugSpec spec, int amount, Inquiry inquiry) {
        Intent intent = DrugDetailActivity.buildIntent(context, spec, amount, inquiry);
        intent.setClass(context, RemoveDrugDetailActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.common_add)).setText(R.string.buy_hint_4);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_add:
                // Replaces the base add flow. The cart icon and other views still go through
                // DrugDetailActivity.onClick.
                RemoveDrugFragment.newInstance(getSpec()).show(getSupportFragmentManager(), null);
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onRemove(DrugSpec spec) {
        // Sets RESULT_OK with a remove extra and finishes the screen.
        returnRemoved(spec);
    }

}
