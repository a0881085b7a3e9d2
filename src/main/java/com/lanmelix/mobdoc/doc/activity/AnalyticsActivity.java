/*
 * Base activity that reports page lifecycle to analytics. Resume and pause are forwarded to
 * TCAgent and MobclickAgent, and create logs an "open_page" event and calls PushAgent's
 * onAppStart. Destroy logs a "back" event. Both events use the page name that ActivityPageMap maps
 * from the runtime class name, so each subclass reports under its own entry.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.lanmelix.mobdoc.doc.app.ActivityPageMap;
import com.lanmelix.mobdoc.tracking.Analytics;

public class AnalyticsActivity extends PermissionHandlerActivity {
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logOpenPage();
        PushAgent.getInstance(this).onAppStart();
    }

    @Override protected void onDestroy() {
      super.onDestroy();
      logBack();
    }

    /**
     * getClass returns the concrete subclass, so the lookup key is that subclass's fully qualified
     * name.
     */
    public void logOpenPage() {
    Analytics.onEvent(this,
        ActivityPageMap.getInstance().getPageName(this.getClass().getName()), "open_page");
  }

  public void logBack() {
    Analytics.onEvent(this,
        ActivityPageMap.getInstance().getPageName(this.getClass().getName()), "back");
  }
}
