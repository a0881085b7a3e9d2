/*
 * Patient transfer web page built on BaseWebActivity. start joins a context root and a path into
 * the url. startWithUrl launches the screen with "url" and "title" extras. The title bar's right
 * text opens ServerIntroActivity.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.util.UrlUtil;

@HandleTitleBar(showCancel = true, rightTextRes = R.string.transfer_patient_introduce, titleRes = R.string.transfer_patient2)
public class TransferPtnWebActivity extends BaseWebActivity
        implements View.OnClickListener {

    public static void start(Context context, String title, String contextRoot, String path) {
        startWithUrl(context, title, UrlUtil.joinUrl(contextRoot, path));
    }

    public static void startWithUrl(Context context, String title, String url) {
        Intent intent = new Intent(context, TransferPtnWebActivity.class)
                .putExtra("url", url)
                .putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The right text is configured by rightTextRes in the annotation above; its click is
        // handled in onClick.
        findViewById(R.id.right_text_id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id:
                Intent intent = new Intent(this, ServerIntroActivity.class);
                startActivity(intent);
                break;
        }
    }
}
