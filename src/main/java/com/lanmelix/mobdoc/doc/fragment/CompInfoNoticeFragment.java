/*
 * Shows a notice whose "path" text and "doctor_level" code come from the arguments. Clicking it,
 * or dismissing it, logs an analytics event chosen by that code before deferring to
 * BaseNotificationFragment. A click can also open the verification screen.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.activity.AnalyticVerifyActivity;
import com.lanmelix.mobdoc.tracking.Analytics;

public class CompInfoNoticeFragment extends BaseNotificationFragment {
    public static CompInfoNoticeFragment newInstance(String content, int authStatus) {
        CompInfoNoticeFragment fragment = new CompInfoNoticeFragment();
        Bundle args = new Bundle(2);
        args.putString("path", content);
        args.putInt("doctor_level", authStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // A missing "doctor_level" reads as 0, which matches no case. In that case only
        // super.onClick runs.
        switch (getArguments().getInt("doctor_level")) {
            case 1000001:
                Analytics.logEvent(getActivity(), "notice_new_user_verify_now", "goto_certificate");
                // 1000001 starts verification with true; the three codes below start it with false
                // and log a different event name.
                AnalyticVerifyActivity.start(getActivity(), true);
                break;
            case 1000003:
            case 1000005:
            case 1000007:
                Analytics.logEvent(getActivity(), "notice_old_user_verify_now", "goto_certificate");
                AnalyticVerifyActivity.start(getActivity(), false);
                break;
        }
        // Runs for every code, after any logging and activity start.
        super.onClick(v);
    }

    @Override
    public void dismiss() {
        // Uses the same code grouping as onClick but logs the disappear events. super.dismiss runs
        // whatever the code.
        switch (getArguments().getInt("doctor_level")) {
            case 1000001:
                Analytics.logEvent(getActivity(), "notice_new_user_verify_now", "notice_new_user_verify_now_disappear");
                break;
            case 1000003:
            case 1000005:
            case 1000007:
                Analytics.logEvent(getActivity(), "notice_old_user_verify_now", "notice_old_user_verify_now_disappear");
                break;
        }
        super.dismiss();
    }
}
