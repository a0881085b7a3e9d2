// Stand-in for the Easemob chat SDK's EMChat: the app says when its listeners are ready; until
// then EMChatManager holds the message events.
package com.easemob.chat;

public class EMChat {

    private static EMChat instance;

    private boolean appInited;

    public static synchronized EMChat getInstance() {
        if (instance == null) {
            instance = new EMChat();
        }
        return instance;
    }

    /** The app is ready: held events go out to the registered listeners. */
    public void setAppInited() {
        synchronized (this) {
            appInited = true;
        }
        EMChatManager.getInstance().flushEvents();
    }

    public synchronized boolean isAppInited() {
        return appInited;
    }
}
