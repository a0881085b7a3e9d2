/*
 * Drug detail screen whose bottom button adds the drug. It reuses the base intent with a different
 * target class and, after the base setup, only relabels that button.
 */
package com.talmedor.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.talmedor.doctor.bean.DrugSpec;
import com.talmedor.doctor.bean.Inquiry;

/**
 * 药品详情页，底部按钮用于添加药品
 */
public class AddDrugDetailActivity extends DrugDetailActivity {

    public static Intent intentForAdd(Context context, DrugSpec spec, int amount, Inquiry inquiry) {
        Intent intent = DrugDetailActivity.buildIntent(context, spec, amount, inquiry);
        // setClass changes the target but keeps the url and extras that buildIntent set.
        intent.setClass(context, AddDrugDetailActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.common_add)).setText(R.string.buy_hint_3);
    }
}
