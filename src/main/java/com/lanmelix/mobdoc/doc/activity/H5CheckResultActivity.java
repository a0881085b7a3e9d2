/*
 * Shows one check result as a web page; launch passes the result id as a string extra.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.ServerUrls;

/**
 * 展示检查结果。
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.title_check_result)
public class H5CheckResultActivity extends BaseWebActivity {

    public static void launch(Context context, String id) {
        context.startActivity(new Intent(context, H5CheckResultActivity.class).putExtra("id", id));
    }

    @Override
    public String getUrlExtra() {
        String id = getIntent().getStringExtra("id");
        // Joins the base URL, "mdoctor/", "checking-result/get/" and the id, so id "42" gives the
        // base plus "mdoctor/checking-result/get/42". A missing or empty id gives an empty URL.
        return TextUtils.isEmpty(id) ? "" : String.format("%1$s%2$s%3$s%4$s", ServerUrls.getBaseUrl(), "mdoctor/", "checking-result/get/", id);
    }
}
