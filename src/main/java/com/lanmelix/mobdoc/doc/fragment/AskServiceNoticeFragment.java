/*
 * Notification dialog that shows the image at a given path; a tap logs a disappear event and
 * closes it with a delay of 200 instead of the base 1500.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.tracking.Analytics;

public class AskServiceNoticeFragment extends BaseNotificationFragment {

    public static AskServiceNoticeFragment newInstance(String path) {
        AskServiceNoticeFragment f = new AskServiceNoticeFragment();
        // Stores the path under "path", the key BaseNotificationFragment reads in
        // onActivityCreated.
        Bundle args = new Bundle(1);
        args.putString("path", path);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onClick(View v) {
        Analytics.trackEvent(getActivity(), "ASK_SERVICE_HINT_NOTICE", "ASK_SERVICE_HINT_NOTICE_DISAPPEAR");
        dismissDelayed(200, true);
    }
}
