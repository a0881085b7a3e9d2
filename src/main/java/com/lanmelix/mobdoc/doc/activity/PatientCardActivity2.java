/*
 * Patient card screen whose title-bar back button acts like the system back key.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 病例介绍页面子类, 点击返回时直接回到上一页
 */
public class PatientCardActivity2 extends PatientCardActivity{

    /**
     * 显示PatientCardActivity2
     * @param activity 当前活动
     * @param patientId 病人ID
     */
    public static void start(Context activity, int patientId){
        activity.startActivity(new Intent(activity, PatientCardActivity2.class).putExtra("patient_id" ,
                patientId));
    }

    /**
     * Delegates to onBackPressed instead of the base class handling.
     */
    @Override
    protected void onBackButtonClick() {
        onBackPressed();
    }
}
