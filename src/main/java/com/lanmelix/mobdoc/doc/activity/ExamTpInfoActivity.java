/*
 * Shows one exam template as a web page. The address is the server base URL plus a template path
 * and the id from the intent, and the title is the name passed alongside it. If the id is missing
 * or empty, a toast appears and the screen closes before the web setup runs.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.ServerUrls;

@HandleTitleBar(showCancel = true)
public class ExamTpInfoActivity extends BaseWebActivity {

    /**
     * The id is stored under the key "uuuid", the same key initViews and getUrlExtra read.
     */
    public static void launch(Context context, String uuid, String name) {
        context.startActivity(new Intent(context, ExamTpInfoActivity.class)
                .putExtra("name", name)
                .putExtra("uuuid", uuid));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        String uuid = getIntent().getStringExtra("uuuid");
        // A missing extra becomes "", so absent and empty ids both take the finish branch.
        uuid = uuid == null ? "" : uuid;
        if (TextUtils.isEmpty(uuid)) {
            showToastRes(R.string.common_empty_uuid);
            finish();
        } else {
            super.initViews(savedInstanceState);
        }
    }

    @Override
    public String getTitleExtra() {
        String title = getIntent().getStringExtra("name");
        // An absent name gives an empty title instead of null.
        return title == null ? "" : title;
    }

    @Override
    public String getUrlExtra() {
        return ServerUrls.getBaseUrl() + "mdoctor/exam-template/get/" + getIntent().getStringExtra("uuuid");
    }
}
