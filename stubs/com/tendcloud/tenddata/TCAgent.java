// Stand-in for TalkingData's TCAgent (analytics). Nothing is sent anywhere: each call is recorded
// in order (getEvents) as "init", "resume:<activity>", "pause:<activity>", "pageStart:<page>" or
// "pageEnd:<page>".
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TCAgent {
    private static final List<String> EVENTS = new ArrayList<String>();

    public static void init(Context context) {
        record("init");
    }

    public static void onResume(Activity activity) {
        record("resume:" + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        record("pause:" + activity.getClass().getName());
    }

    public static void onPageStart(Context context, String pageName) {
        record("pageStart:" + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        record("pageEnd:" + pageName);
    }

    public static synchronized List<String> getEvents() {
        return new ArrayList<String>(EVENTS);
    }

    private static synchronized void record(String event) {
        EVENTS.add(event);
    }
}
