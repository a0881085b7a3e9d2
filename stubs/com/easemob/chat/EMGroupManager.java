// Stand-in for the Easemob chat SDK's group manager: the groups of the logged-in user are those
// of his group conversations in EMChatManager's memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {

    private static EMGroupManager instance;

    private final List<String> groupIds = new ArrayList<String>();

    public static synchronized EMGroupManager getInstance() {
        if (instance == null) {
            instance = new EMGroupManager();
        }
        return instance;
    }

    /** Reads the current user's groups from his group conversations. */
    public void loadAllGroups() {
        List<String> ids = new ArrayList<String>();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            if (conversation.isGroup()) {
                ids.add(conversation.getUserName());
            }
        }
        synchronized (this) {
            groupIds.clear();
            groupIds.addAll(ids);
        }
    }

    /** The group ids found by the last loadAllGroups. */
    public synchronized List<String> getGroupIds() {
        return new ArrayList<String>(groupIds);
    }
}
