// Stand-in for the Rong IM SDK's vendor push client (Huawei, Xiaomi, Meizu offline push). No
// vendor push service can be reached here: it records which channels the app asked for.
package io.rong.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RongPushClient {

    private static final List<String> registered = new ArrayList<String>();

    public static synchronized void registerHWPush(Context context) {
        registered.add("HW");
    }

    public static synchronized void registerMiPush(Context context, String appId, String appKey) {
        registered.add("MI:" + appId + ":" + appKey);
    }

    public static synchronized void registerMZPush(Context context, String appId, String appKey) {
        registered.add("MZ:" + appId + ":" + appKey);
    }

    /** The channels asked for, in order: "HW", "MI:id:key", "MZ:id:key". */
    public static synchronized List<String> getRegisteredChannels() {
        return new ArrayList<String>(registered);
    }
}
