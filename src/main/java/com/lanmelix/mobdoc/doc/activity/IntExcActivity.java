/*
 * Opens a web page for the logged-in doctor, with an address built from the server base URL plus
 * the account's user id and session id as query parameters; the title bar's right text calls
 * toDingDing.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.app.ServerUrls;

@HandleTitleBar(showCancel = true, rightTextRes = R.string.title_custom_service, titleRes = R.string.integral_change)
public class IntExcActivity extends BaseWebActivity implements View.OnClickListener{

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        findViewById(R.id.right_text_id).setOnClickListener(this);
    }

    @Override
    public String getUrlExtra() {
        // Produces <base>doctor/score/exchange-intr?uid=<id>&sid=<session>. The %2$d specifier
        // requires the user id to be an integer type, or format throws.
        String requestUrl = String.format("%1$s?uid=%2$d&sid=%3$s",
                ServerUrls.getMdoctorBaseUrl() + "doctor/score/exchange-intr",
                AppManager.getInstance().getAccount().getUserId(), AppManager.getInstance().getAccount().getSessionId());
        return requestUrl;
    }

    @Override
    public void onClick(View v) {
        toDingDing();
    }
}
