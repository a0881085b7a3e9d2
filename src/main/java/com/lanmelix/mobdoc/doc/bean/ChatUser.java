/*
 * Reads one chat partner from JSON, where chatType decides which key supplies the display name:
 * patientName for a one-to-one chat, groupName for a group. A missing id becomes -1 and a missing
 * chatType counts as 1.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天用户. <br/>
 */
public class ChatUser implements Identified {

    private int id;
    // 聊天类型，1-单聊（病人），2-群聊
    private int chatType;
    private String name;
    private int vip;
    private String headIconPath;
    private int askServiceInd;

    public ChatUser(JSONObject json) throws JSONException {
        id = json.optInt("id", -1);
        chatType = json.optInt("chatType", 1);
        // Any chatType other than 1 or 2 leaves name null rather than empty.
        if (chatType == 1) {
            name = json.optString("patientName", "");
        }else if (chatType == 2){
            name = json.optString("groupName", "");
        }
        vip = json.optInt("vip", 0);
        headIconPath = json.optString("headIconPath", "");
        askServiceInd = json.optInt("askServiceInd", 0);
    }

    @Override
    public String getHeadIconPath() {
        return headIconPath;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getVip() {
        return vip;
    }

    public int getAskServiceInd() {
        return askServiceInd;
    }

    public int getChatType() {
        return chatType;
    }


}
