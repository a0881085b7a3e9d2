// Stand-in for Umeng push's PushAgent. No push server is reached from here: it records what the app
// asks (enabled, debug mode, tags, aliases, app starts); no device is registered.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent instance;

    private final TagManager tagManager = new TagManager();
    private final Map<String, String> exclusiveAliases = new HashMap<String, String>();
    private boolean enabled;
    private boolean debugMode;
    private int appStarts;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public synchronized void enable() {
        enabled = true;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public synchronized boolean isDebugMode() {
        return debugMode;
    }

    public synchronized void onAppStart() {
        appStarts++;
    }

    public synchronized int getAppStartCount() {
        return appStarts;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    /** An exclusive alias replaces the alias held before for the same type. */
    public synchronized boolean addExclusiveAlias(String alias, String type) {
        exclusiveAliases.put(type, alias);
        return true;
    }

    public synchronized String getExclusiveAlias(String type) {
        return exclusiveAliases.get(type);
    }
}
