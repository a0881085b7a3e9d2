/*
 * Handles broadcasts that carry a chat text message whose JSON body is a friend notice. It uses
 * the same parse, acknowledge and dispatch flow as the consultation receiver, but "data" is read
 * as an object. FRIEND_APPLY is the only type handled: its fields build a Card, which is stored
 * through DbHelper before a local broadcast asks listeners to refresh the friend-request list.
 */
package com.lanmelix.mobdoc.doc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lanmelix.mobdoc.doc.bean.Card;
import com.lanmelix.mobdoc.doc.bean.NoticeType;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.request.MessageFeedbackRequest;
import com.lanmelix.mobdoc.doc.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友管道接收器，负责处理好友协议
 * {@link NoticeType#valueOf(String)}
 */

public class FriendReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent data) {
        try {
            //取出消息体
            EMMessage message = data.getParcelableExtra("friend_operation_message");
            if (message == null || message.getType() != EMMessage.Type.TXT)
                return;
            //提取消息对象
            String content = ((TextMessageBody) message.getBody()).getMessage();
            if (content == null)
                throw new JSONException("content is a null object");
            //解析消息内容
            JSONObject jsonContent = new JSONObject(content);
            //反馈
            final int messageId = jsonContent.optInt("id", -1);
            if (messageId > 0)
                new MessageFeedbackRequest(messageId).execute();

            // optJSONObject returns null when "data" is missing or not an object.
            // handleFriendApply then fails on it, and the RuntimeException branch logs it.
            JSONObject jsonData = jsonContent.optJSONObject("data");

            //通过消息类型处理
            NoticeType type = NoticeType.valueOf(jsonContent.optString("msgType", ""));
            // Types other than FRIEND_APPLY are acknowledged above but otherwise ignored.
            switch (type) {
                //申请添加好友
                case FRIEND_APPLY:
                    handleFriendApply(context, jsonData);
                    break;
            }
        } catch (JSONException e) {
            LogUtil.error(String.format("推送接收器内json异常： %s", e.getLocalizedMessage()));
        } catch (IllegalArgumentException e) {
            LogUtil.error(String.format("推送接收器内不兼容消息类型异常： %s", e.getLocalizedMessage()));
        } catch (RuntimeException e) {
            LogUtil.error(String.format("推送接收器内RuntimeException : %1$s", e.getLocalizedMessage()));
        }
    }

    private void handleFriendApply(Context context, JSONObject jsonData) throws JSONException {
        // Each field falls back to a default, so a Card is still built when the notice leaves
        // fields out.
        int patientId = jsonData.optInt("patientId", 0);
        String patientName = jsonData.optString("patientName", "");

        String patientHeadIconPath = jsonData.optString("patientHeadIconPath", "");
        String reason = jsonData.optString("reason", "");
        String onsetDate = jsonData.optString("diseaseDate", "");
        String visitDescription = jsonData.optString("diseaseDesc", "");
        String diseaseName = jsonData.optString("diseaseName", "");
        // The arguments are ordered as reason, diseaseName, onsetDate and visitDescription, which
        // differs from the order the fields are read in, and diseaseDate and diseaseDesc feed the
        // onset and visit parameters.
        Card card = new Card(patientId, patientName, patientHeadIconPath, reason, diseaseName, onsetDate, visitDescription);
        //更新卡片
        DbHelper.getInstance().saveCard(card);

        //广播消息
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // The broadcast is sent after the save, so a list that reloads from the database sees the
        // new card.
        localBroadcastManager.sendBroadcast(new Intent("refresh_friendship_apply_list"));
    }
}
