package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊信息
 */
public class GroupInfo extends NamedEntry{

    private String groupId;
    private int notifyEnabled;

    /**
     * Id 0 with an empty name and groupId. Notifications start enabled because the chain passes 1.
     */
    public GroupInfo() {
        this(0, "", "");
    }

    /**
     * @param id 群聊在项目系统中的id
     * @param name 群聊的名称
     * @param groupId 群聊的id
     */
    public GroupInfo(int id, String name, String groupId) {
        this(id, name, groupId, 1);
    }

    /**
     * @param id 群聊在项目系统中的id
     * @param name 群聊的名称
     * @param groupId 群聊的id
     * @param notifyEnabled 消息通知是否可用
     */
    public GroupInfo(int id, String name, String groupId, int notifyEnabled) {
        super(id, name);
        this.groupId = groupId;
        this.notifyEnabled = notifyEnabled;
    }

    public GroupInfo(JSONObject json) throws JSONException{
        super(json);
        groupId = json.optString("groupId", "");
        // The server sends a do-not-disturb flag, and this inverts it. nodisturbingInd 1 gives
        // notifyEnabled 0, and any other or missing value gives 1.
        notifyEnabled = ((json.optInt("nodisturbingInd", 0) == 1) ? 0 : 1);
    }

    /**
     * 获取群聊id
     * @return 群聊id
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * 获取消息通知是否可用
     * @return 消息通知是否可用
     */
    public int getNotifyEnabled() {
        return notifyEnabled;
    }
}
