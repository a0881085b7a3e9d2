// Stand-in for the Easemob chat SDK's connection listener: told when the in-memory chat server
// stand-in (EMChatManager) connects or drops the connection, with an error code.
package com.easemob;

public interface EMConnectionListener {

    void onConnected();

    /** @param errorCode e.g. EMChatManager.CONNECTION_CONFLICT (-1014), USER_REMOVED (-1023) */
    void onDisconnected(int errorCode);
}
