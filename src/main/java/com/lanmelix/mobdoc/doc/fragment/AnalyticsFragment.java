package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;

import com.lanmelix.mobdoc.doc.app.ActivityPageMap;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * Logs "open_page" on create and "back" on destroy, under the page name mapped from the concrete
 * class's name.
 */
public class AnalyticsFragment extends PermissionHandlerFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.trackEvent(getActivity(), ActivityPageMap.getInstance().getPageName(getClass().getName()), "open_page");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Analytics.trackEvent(getActivity(), ActivityPageMap.getInstance().getPageName(getClass().getName()), "back");
    }
}
