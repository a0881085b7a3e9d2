/*
 * Doctor verification screen that logs an analytics event once the result tagged 72 arrives. The
 * event's page depends on the "newUserTag" extra set by start, and defaults to the old-user page
 * when the extra is absent. Other tags go to the parent.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;

import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

public class AnalyticVerifyActivity extends DoctorVerifyActivity {

  public static void start(Context context, boolean newTag) {
    context.startActivity(
        new Intent(context, AnalyticVerifyActivity.class).putExtra("newUserTag", newTag));
  }

  @Override public void onResult(Object data, int identify, ApiRequest request) {
    switch (identify) {
      case 72:
        // finish only schedules the close, so the event below is still logged.
        finish();
        Analytics.onEvent(this,
            getIntent().getBooleanExtra("newUserTag", false) ? "notice_new_user_verify_now"
                : "notice_old_user_verify_now", "upload_success");
        break;
      default:
        super.onResult(data, identify, request);
    }
  }
}
