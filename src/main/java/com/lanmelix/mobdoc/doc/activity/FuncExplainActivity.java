/*
 * Opens a guide page in BaseWebActivity. The caller picks one of the URL constants and passes it
 * to start, which stores it under "extra_url". getUrlExtra reads that extra back, and
 * getTitleExtra always returns the same title.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.ServerUrls;

/**
 * 功能说明页面
 *
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.title_func_explain)
public class FuncExplainActivity extends BaseWebActivity {
    /**
     * These URLs are built once when the class is first loaded, so a later change to the base URL
     * is not picked up.
     */
    public static final String EXAM_URL = ServerUrls.getBaseUrl() + "mdoctor/v1/guide/exam";
    public static final String FOLLOWUP_PLAN_URL = ServerUrls.getBaseUrl() + "mdoctor/v1/guide/followup-plan";
    public static final String DOCTOR_NOTE_URL = ServerUrls.getBaseUrl() + "mdoctor/v1/guide/doctor-note";
    public static final String TREATMENT_PLAN_URL = ServerUrls.getBaseUrl()+"mdoctor/v1/guide/treatment-plan";


    /**
     * The url is passed under "extra_url", which getUrlExtra reads back.
     */
    public static void start(Context context,String url){
         context.startActivity(new Intent(context,FuncExplainActivity.class).putExtra("extra_url",url));
    }




    @Override
    public String getTitleExtra() {
        // Every guide page gets the same title, whatever URL was passed.
        return getString(R.string.title_func_explain);
    }


    @Override
    public String getUrlExtra() {
        // Returns null when the activity was started without going through start.
        return getIntent().getStringExtra("extra_url");
    }

}
