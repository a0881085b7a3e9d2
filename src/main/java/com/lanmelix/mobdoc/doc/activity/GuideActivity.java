/*
 * Shows the first-start guide: opening it marks first access as done, and its login and register
 * buttons each clear the session before opening their screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.tracking.Analytics;
import com.talmedor.doctor.annotation.TypeMarker;

@TypeMarker
public class GuideActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.guide_layout);
        // The guide shows on the first start only.
        getAppManager().getSessionStore().markFirstAccessDone();
        Analytics.trackEvent(GuideActivity.this, "guide", "open_page");
        findViewById(R.id.common_login_id).setOnClickListener(this);
        findViewById(R.id.common_register_id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The session is cleared on every click, before the matching screen is started.
        getAppManager().getSessionManager().clear();
        switch (v.getId()) {
            case R.id.common_login_id:
                Analytics.trackEvent(GuideActivity.this, "guide", "goto_login");
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                break;
            case R.id.common_register_id:
                Analytics.trackEvent(GuideActivity.this, "guide", "goto_register");
                startActivity(new Intent(GuideActivity.this, RegisterActivity.class));
                break;
        }

    }
}
