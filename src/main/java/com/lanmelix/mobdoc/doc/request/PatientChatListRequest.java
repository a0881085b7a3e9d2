/*
 * Fetches the doctor's patient chat list, parsing each item into a ChatUser, and mirrors the
 * result into the local database. The request registers itself as a response callback. Each reply
 * with users replaces the stored team entries with one RecordEntry per user, holding that user's
 * id and chat type.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.ChatUser;
import com.lanmelix.mobdoc.doc.bean.RecordEntry;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取患者 Chat 列表
 */
public class PatientChatListRequest extends JsonListRequest implements
        GenericJsonRequest.ResponseCallback<List<ChatUser>> {

    @Override
    protected Object parseItem(JSONObject data) throws JSONException {
        return parseResult(data);
    }

    protected ChatUser parseResult(JSONObject data) throws JSONException {
        return new ChatUser(data);
    }

    public PatientChatListRequest(DataConsumer<List<ChatUser>> listener) {
        // A null listener is skipped by addListener, so the no-argument constructor leaves only
        // this object's own callback.
        addListener(listener);
        addResponseCallback((GenericJsonRequest.ResponseCallback) this);
    }

    public PatientChatListRequest() {
        this(null);
    }

    @Override
    protected String getPath() {
        return "doctor/patient/list-chat";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
    }

    @Override
    public void onResponse(String res, ApiResponse<List<ChatUser>> response, boolean forCache) {
        List<ChatUser> users = response.getData();
        // A null or empty list leaves the stored entries as they are rather than clearing them.
        if (!(users == null || users.isEmpty())) {
            List<RecordEntry> recordEntries = new ArrayList<>(users.size());
            for (ChatUser user : users) {
                recordEntries.add(new RecordEntry(user.getId(), user.getChatType()));
            }
            DbHelper.getInstance().replaceTeams(recordEntries);
        }
    }
}
