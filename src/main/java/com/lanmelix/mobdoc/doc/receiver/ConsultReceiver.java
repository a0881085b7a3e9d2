/*
 * Handles broadcasts that carry a chat text message whose body is a JSON notice about
 * consultations. The notice's positive id is acknowledged with MessageFeedbackRequest before
 * dispatch, and msgType, mapped to NoticeType, selects one of two handlers that both receive the
 * "data" array. Both handlers raise the consult counter kept in RedPointPrefs, write Moment
 * records through DbHelper and announce the new count with a local "HOME_CONSULT" broadcast. Parse
 * and runtime failures are logged and not rethrown.
 */
package com.lanmelix.mobdoc.doc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseIntArray;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lanmelix.mobdoc.doc.bean.Moment;
import com.lanmelix.mobdoc.doc.bean.NoticeType;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.prefs.RedPointPrefs;
import com.lanmelix.mobdoc.doc.request.MessageFeedbackRequest;
import com.lanmelix.mobdoc.doc.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会诊管道接收器，负责处理会诊协议
 * {@link NoticeType#valueOf(String)}
 */

public class ConsultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent data) {
        try {
            //取出消息体
            EMMessage message = data.getParcelableExtra("consult_message");
            // A missing extra or a non-text message is dropped without logging.
            if (message == null || message.getType() != EMMessage.Type.TXT)
                return;
            //提取消息对象
            String content = ((TextMessageBody) message.getBody()).getMessage();
            // A null body is thrown as a JSONException so that it is logged by the same branch as
            // malformed JSON.
            if (content == null)
                throw new JSONException("content is a null object");
            //解析消息内容
            JSONObject jsonContent = new JSONObject(content);
            //反馈
            final int messageId = jsonContent.optInt("id", -1);
            // The id defaults to -1, and only positive ids are acknowledged. This happens before
            // type dispatch, so a notice with an unsupported msgType is still acknowledged.
            if (messageId > 0)
                new MessageFeedbackRequest(messageId).execute();

            // optJSONArray returns null when "data" is absent or not an array. The handlers then
            // fail on length(), and the RuntimeException branch logs it.
            JSONArray jsonData = jsonContent.optJSONArray("data");

            //通过消息类型处理
            NoticeType type = NoticeType.valueOf(jsonContent.optString("msgType", ""));
            // An unknown or missing msgType makes valueOf throw before this switch runs. Valid
            // types other than these two cases fall through and do nothing.
            switch (type) {
                //会诊
                case CONSULTATION_RECOMMEND:
                    handleConsultRecommend(context, jsonData);
                    break;
                //新的会诊问题
                case CONSULTATION_NEW_INQUIRY:
                    handleConsultNewInquiry(context, jsonData);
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

    /**
     * 处理会诊推荐
     *
     * @param context  上下文
     * @param jsonData 数据消息体
     * @throws JSONException
     */
    private void handleConsultRecommend(Context context, JSONArray jsonData) throws JSONException {
        //获取存储的数量并自增
        RedPointPrefs preferences = new RedPointPrefs(context);
        // The count starts from the stored value and is raised only for certain items below.
        int increment = preferences.getConsult();

        //插入列表
        for (int i = 0, length = jsonData.length(); i < length; ++i) {
            JSONObject jsonCrate = jsonData.optJSONObject(i);
            Moment crate = new Moment(jsonCrate);
            // The count rises by one for each item whose saveCrate result is below 1. With a
            // stored count of 2 and results 1, 0, 0, the count becomes 4.
            if (DbHelper.getInstance().saveCrate(crate) < 1)
                ++increment;
        }

        //更新shared preference
        preferences.setConsult(increment);
        //广播消息
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Listeners receive the new total, not the size of the increase.
        localBroadcastManager.sendBroadcast(new Intent("HOME_CONSULT").putExtra("HOME_CONSULT", increment));
    }

    /**
     * 新的会诊请求
     *
     * @param context  上下文
     * @param jsonData 数据消息体
     * @throws JSONException
     */
    private void handleConsultNewInquiry(Context context, JSONArray jsonData) throws JSONException {
        //获取存储的数量并自增
        RedPointPrefs preferences = new RedPointPrefs(context);

        int length = jsonData.length();
        // Every item counts, whatever is already stored. A stored count of 2 with three items
        // gives 5.
        int increment = preferences.getConsult() + length;

        // The count is saved before any item is parsed, so a later failure still leaves it raised.
        preferences.setConsult(increment);

        //解析出的问题列表
        List<Moment> insertedCrates = new ArrayList<>(length);
        //已发送过更新广播的问题id
        SparseIntArray orphanCrateIdArray = new SparseIntArray(length);
        for (int i = 0; i < length; ++i) {
            JSONObject jsonCrate = jsonData.optJSONObject(i);
            Moment crate = new Moment(jsonCrate);
            insertedCrates.add(crate);
            int id = crate.getId();
            // The sparse array works as a set of ids already seen, because get returns the default
            // -1 for unseen ids. For ids [7, 7, 0], exactly one detail broadcast is sent, for 7,
            // and ids of zero or below get none.
            if (id > 0 && orphanCrateIdArray.get(id, -1) < 0) {
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
                localBroadcastManager.sendBroadcast(new Intent("update_consult_detail_info ").putExtra("id", id));
                orphanCrateIdArray.put(id, id);
            }
        }

        // Stored rows for these items are deleted before the same items are written, so each item
        // ends up stored once with its new content.
        DbHelper.getInstance().deleteCrates(insertedCrates);
        //插入新消息
        DbHelper.getInstance().replaceCrates(insertedCrates);
        //更新红点
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(new Intent("HOME_CONSULT").putExtra("HOME_CONSULT", increment));

        // Sent after the red-point broadcast so that listeners are told about the new questions
        // once the database has been written.
        localBroadcastManager.sendBroadcast(new Intent("new_question_consult_"));
    }

}
