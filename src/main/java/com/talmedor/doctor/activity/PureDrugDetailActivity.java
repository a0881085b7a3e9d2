/*
 * Detail screen for viewing only. It builds the remove screen's intent, points it at this class,
 * and hides the prescription entrance layout once the parent setup has run.
 */
package com.talmedor.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.talmedor.doctor.bean.DrugSpec;
import com.talmedor.doctor.bean.Inquiry;

/**
 * 仅展示详情页，不提供处方修改功能
 */
public class PureDrugDetailActivity extends RemoveDrugDetailActivity {

    public static Intent intentForPure(Context context, DrugSpec spec, int amount, Inquiry inquiry) {
        Intent intent = RemoveDrugDetailActivity.intentForRemove(context, spec, amount, inquiry);
        intent.setClass(context, PureDrugDetailActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is hidden; the remove click handling inherited from the parent stays
        // attached.
        findViewById(R.id.prescription_entrance_layout).setVisibility(View.GONE);
    }
}
