/*
 * Handles each incoming chat broadcast that carries an EMMessage. A text body is parsed as a JSON
 * payload and acknowledged to the server. A new chatMessageId is then routed by its msgType to one
 * per-type handler. Most handlers save a ScheduleItem or PlanItem3 through the DbHelper singleton,
 * update the conversation list and clear the blocked entry. They then send LocalBroadcastManager
 * intents so open screens refresh, and post a notification through showNotification when the
 * matching chat screen is not on top. After the handler runs, onReceive may send an automatic
 * reply, depending on the contact state and the status from AppManager. JSON, SQLite and runtime
 * failures are logged and swallowed.
 */
package com.lanmelix.mobdoc.doc.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.activity.ChatActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.activity.QuesChatActivity;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Appointment2;
import com.lanmelix.mobdoc.doc.bean.Article3;
import com.lanmelix.mobdoc.doc.bean.BannerInfo;
import com.lanmelix.mobdoc.doc.bean.CheckingRecord;
import com.lanmelix.mobdoc.doc.bean.ChatMessageEntry;
import com.lanmelix.mobdoc.doc.bean.ChatRecordBase;
import com.lanmelix.mobdoc.doc.bean.ConsultationItem;
import com.lanmelix.mobdoc.doc.bean.ConsultationRecord;
import com.lanmelix.mobdoc.doc.bean.DrugPatient;
import com.lanmelix.mobdoc.doc.bean.ExtendedRecordItem;
import com.lanmelix.mobdoc.doc.bean.GroupInfo;
import com.lanmelix.mobdoc.doc.bean.IncompatibleChatRecord;
import com.lanmelix.mobdoc.doc.bean.InquiryMessage;
import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.PaymentRecord;
import com.lanmelix.mobdoc.doc.bean.PlanItem2;
import com.lanmelix.mobdoc.doc.bean.PlanItem3;
import com.lanmelix.mobdoc.doc.bean.PrescribeMessage;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.bean.TeamRemoveInfo;
import com.lanmelix.mobdoc.doc.bean.TimedLink;
import com.lanmelix.mobdoc.doc.prefs.RedPointPrefs;
import com.lanmelix.mobdoc.doc.request.AutoReplyRequest;
import com.lanmelix.mobdoc.doc.request.ChatMsgFeedbackRequest;
import com.lanmelix.mobdoc.doc.request.DrugPatientRequest;
import com.lanmelix.mobdoc.doc.request.ExamSelectionRequest;
import com.lanmelix.mobdoc.doc.request.LoadSelectedIdsTask;
import com.lanmelix.mobdoc.doc.request.NewPatientRequest;
import com.lanmelix.mobdoc.doc.request.PatientInfoBroadcastRequest;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.doc.util.SessionHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天新消息广播接收器
 */
public class ChatReceiver extends BroadcastReceiver {

    /**
     * 日志标签及日志格式
     */
    private static final String DIS_FORMATTED_SENDER = "";

    /**
     * Steps run in order: extract and validate the message, acknowledge it, skip it if it was
     * already seen, classify it, dispatch it to a handler, then send an optional auto-reply. A
     * handler that throws leaves the try block at once, so the auto-reply step is skipped for that
     * message. Work already done before the throw is kept, such as the feedback request or a saved
     * row.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The whole body sits in one try so that no parse or database failure escapes onReceive;
        // each failure ends in one of the three catch clauses below.
        try {
            // If the broadcast has no "chat_message_in_dd" extra, this returns null and the
            // receiver exits without logging or acknowledging anything.
            EMMessage message = intent.getParcelableExtra("chat_message_in_dd");
            if (message == null) {
                return;
            }
            String sender = message.getFrom();
            // Only EMMessage.Type.TXT messages are processed. Any other SDK message type skips
            // every step below, including the server feedback request.
            if (message.getType() == EMMessage.Type.TXT) {
                // The cast assumes a TXT message always carries a TextMessageBody. Its string is
                // parsed as the JSON payload a few lines later.
                String chatRecord = ((TextMessageBody) message.getBody()).getMessage();
                // Null content or a null sender is turned into a JSONException, so it is logged by
                // the JSONException catch and not by the generic runtime one.
                if (chatRecord == null) throw new JSONException("content is a null object");
                if (sender == null) throw new JSONException("sender is a null object");
                if (!sender.matches("")) throw new RuntimeException("sender not int type");
                // A sender that is not a decimal integer, such as "12a", makes parseInt throw
                // NumberFormatException, a RuntimeException handled by the last catch clause.
                int senderId = Integer.parseInt(sender);
                LogUtil.debug(DIS_FORMATTED_SENDER, String.format("sender : %s", sender));
                // The JSONObject constructor throws JSONException when the body is not a valid
                // JSON object. This happens before any feedback is sent or any row is written.
                JSONObject jsonObject = new JSONObject(chatRecord);
                // 检查数据库中是否已有此消息，再决定是否存储到数据库
                int msgId = jsonObject.optInt("chatMessageId", -1);
                // 向server报告消息已接收到
                (new ChatMsgFeedbackRequest(msgId)).execute();
                // 判断消息是否已经接收过
                if (DbHelper.getInstance().getGroupCount(msgId) <= 0) {
                    // One timestamp is shared by the database rows and by the "time_tag" extra of
                    // the local broadcasts, so a listener can match a broadcast to the stored row.
                    long receivedTime = System.currentTimeMillis();
                    String msgTypeStr = jsonObject.optString("msgType", "");
                    // The chatType field is added before dispatch. Handlers that store
                    // jsonObject.toString() (exam, result, appointment, article, unknown, inquiry
                    // and prescription) therefore persist it. Handlers that store only the nested
                    // "content" string do not.
                    jsonObject.put("chatType",
                            1);
                    // 解析出消息类型
                    MessageType messageType;
                    // valueOf needs an exact, case-sensitive constant name: "AUDIO" gives AUDIO,
                    // while "audio" or a missing msgType (optString returns "") throws
                    // IllegalArgumentException and becomes UNKNOWN.
                    try {
                        messageType = MessageType.valueOf(msgTypeStr);
                    } catch (IllegalArgumentException e) {
                        // Unrecognised types still reach handleUnknown, so they are stored and
                        // shown instead of dropped.
                        messageType = MessageType.UNKNOWN;
                    }

                    // 非关系消息、非药事消息，且此联系人未被标记时，向服务器请求其信息
                    if (messageType != MessageType.RELATIONSHIP
                            && messageType != MessageType.PHARMACY_TXT
                            && messageType != MessageType.PHARMACY_IMG
                            && !DbHelper.getInstance().isFlagged(senderId)
                            ) {
                        (new PatientInfoBroadcastRequest(senderId))
                                .execute();
                    }

                    // Every case passes the same six arguments. The handlers for VIDEO and FILE
                    // have empty bodies, so those types are acknowledged and marked as received
                    // without storing anything.
                    switch (messageType) {
                        case TXT:
                            handleTxt(jsonObject, context, intent, senderId, receivedTime, msgId);
                            break;
                        case IMG:
                            handleImg(jsonObject, context, intent, senderId, receivedTime, msgId);
                            break;
                        case AUDIO:
                            handleAudio(jsonObject, context, intent, senderId, receivedTime, msgId);
                            break;
                        case VIDEO:
                            handleVideo(jsonObject, context, intent, senderId, receivedTime, msgId);
                            break;
                        case EXAM:
                            handleExam(jsonObject, context, intent, senderId, receivedTime, msgId);
                            break;
                        case RESULT:
                            handleResult(jsonObject, context, intent, senderId, receivedTime, msgId);
                            break;
                        case APPOINTMENT:
                            handleAppointment(jsonObject, context, intent, senderId, receivedTime, msgId);
                            break;
                        case FILE:
                            handleFile(jsonObject, context, intent, senderId, receivedTime, msgId);
                            break;
                        case RELATIONSHIP:
                            handleRelationship(jsonObject, context, intent, senderId, receivedTime, msgId);
                            break;
                        case REMOVE_RELATIONSHIP:
                            handleRemoveRelationship(jsonObject, context, intent, senderId, receivedTime, msgId);
                            break;
                        case SYSTEM:
                            handleSystem(jsonObject, context, intent, senderId, receivedTime, msgId);
                            break;
                        case PARAMS:
                            handleParams(jsonObject, context, intent, senderId, receivedTime, msgId);
                            break;
                        case ARTICLE:
                            handleArticle(jsonObject, context, intent, senderId, receivedTime, msgId);
                            break;
                        case TREATMENT_CONFIRM:
                            handleTreatmentConfirm(jsonObject, context, intent, senderId, receivedTime, msgId);
                            break;
                        case XINYI:
                            handleXinyi(jsonObject, context, intent, senderId, receivedTime, msgId);
                            break;
                        case H5:
                            handleH5(jsonObject, context, intent, senderId, receivedTime, msgId);
                            break;
                        case PHARMACY_TXT:
                            handlePharmacyTxt(jsonObject, context, intent, senderId, receivedTime, msgId);
                            break;
                        case PHARMACY_IMG:
                            handlePharmacyImg(jsonObject, context, intent, senderId, receivedTime, msgId);
                            break;
                        case PHARMACY_OFF:
                            handlePharmacyOff(jsonObject, context, intent, senderId, receivedTime, msgId);
                            break;
                        case RED_POINT:
                            handleRedPoint(jsonObject, context, intent, senderId, receivedTime, msgId);
                            break;
                        case INQUIRY_FOR_FRIEND:
                            handleInquiryForFriend(jsonObject, context, intent, senderId, receivedTime, msgId);
                            break;
                        case PRESCRIPTION_FOR_FRIEND:
                            handlePrescriptionForFriend(jsonObject, context, intent, senderId, receivedTime, msgId);
                            break;
                        case UNKNOWN:
                            handleUnknown(jsonObject, context, intent, senderId, receivedTime, msgId);
                            break;
                        // Reached only by a MessageType constant that has no case above; such
                        // messages are acknowledged but get no handling.
                        default:
                            break;
                    }
                    // The auto-reply step runs only when the sender's stored contact state is
                    // neither 4 nor 5. Any other value, including whatever getContactState returns
                    // for an unknown contact, goes on to the status check.
                    int contactState = DbHelper.getInstance().getContactState(senderId);
                    if (contactState != 5 && contactState != 4) {
                        // Status 2 answers with createDontDisturbReply and status 3 with
                        // createBusyReply. In both cases a reply goes out only for the six content
                        // types TXT, IMG, AUDIO, VIDEO, FILE and XINYI; for example, a SYSTEM or
                        // RED_POINT message never triggers one.
                        switch (AppManager.initImageLoader().registerListeners().registerHuaweiPush().getStatus()) {
                            case 2: // 发自动回复
                                if (messageType != MessageType.TXT &&
                                        messageType != MessageType.IMG &&
                                        messageType != MessageType.AUDIO &&
                                        messageType != MessageType.VIDEO &&
                                        messageType != MessageType.FILE &&
                                        messageType != MessageType.XINYI) break;
                                (AutoReplyRequest.createDontDisturbReply(senderId)).execute();
                                break;
                            case 3: // 发自动回复
                                if (messageType != MessageType.TXT &&
                                        messageType != MessageType.IMG &&
                                        messageType != MessageType.AUDIO &&
                                        messageType != MessageType.VIDEO &&
                                        messageType != MessageType.FILE &&
                                        messageType != MessageType.XINYI) break;
                                (AutoReplyRequest.createBusyReply(senderId)).execute();
                                break;
                            // Any other status value sends no automatic reply.
                            default:
                                // 其他状态，无动作
                                break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // The exception is logged with its localized message and stack trace, and onReceive
            // returns normally.
            LogUtil.error(String.format(DIS_FORMATTED_SENDER, e.getLocalizedMessage()));
            e.printStackTrace();
        } catch (SQLiteException e) {
            LogUtil.error(String.format(DIS_FORMATTED_SENDER, e.getLocalizedMessage()));
            e.printStackTrace();
        } catch (RuntimeException e) {
            // SQLiteException is a subclass of RuntimeException, so its catch clause has to come
            // before this one. If the order were swapped, the code would not compile because the
            // SQLiteException clause could never be reached.
            LogUtil.error(String.format(DIS_FORMATTED_SENDER, e.getLocalizedMessage()));
            e.printStackTrace();
        }

    }

    /**
     * 发送新消息通知
     * @param context The context of the receiver
     * @param title The title of the notification
     * @param content The content of the notification
     * @param pendingIntent The intent encapsulated to handle notification click event
     * @param notifyId The notify id
     */
    private void showNotification(Context context, String title, String content, PendingIntent pendingIntent, int notifyId) {
       // The same status read in onReceive also gates notifications: for 2, 3 or 4 nothing is
       // posted, but the message has already been stored and broadcast. Every other value builds
       // and posts the notification.
       switch (AppManager.initImageLoader().registerListeners().registerHuaweiPush().getStatus()) {
            case 2:
            case 3:
            case 4: // 这些状态下不发通知
                break;
            default:
                // 默认行为，发通知
                AppUtils.prepareNotify(context);

                // The builder uses the channel id "new_ddys_msg", and on Android O and later that
                // channel is created below. Before O, NotificationCompat ignores the id.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "new_ddys_msg");
                // With a null pendingIntent, tapping the notification opens nothing and only
                // dismisses it.
                if(pendingIntent != null) mBuilder.setContentIntent(pendingIntent);

                // The large icon bitmap is decoded from resources on every call; nothing caches
                // it.
                Bitmap remote = BitmapFactory.decodeResource(
                        context.getResources(), R.drawable.super_small_logo);
                mBuilder.setTicker(title); // 第一次提示消息的时候显示在通知栏上
                mBuilder.setContentTitle(title);
                mBuilder.setContentText(content.replaceAll("", "")); // 设置通知内容的正文
                mBuilder.setSmallIcon(R.drawable.small_logo2); // 设置通知小ICON
                mBuilder.setLargeIcon(remote);
                // Auto-cancel removes the notification from the shade once the user taps it.
                mBuilder.setAutoCancel(true); // 自动删除
                mBuilder.setWhen(System.currentTimeMillis());

                Notification notification = mBuilder.build();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // If the notification service is unavailable, the switch exits and no notification
                // is shown; no exception is raised.
                if (notificationManager == null) break;

                if (android.os.Build.VERSION.SDK_INT 
                        >= android.os.Build.VERSION_CODES.O) {

                    // The channel is created only when it does not exist yet. Later calls keep the
                    // existing channel, along with any importance or sound settings the user
                    // changed for it.
                    if (notificationManager.getNotificationChannel("new_ddys_msg") 
                            == null) {

                        // The channel uses IMPORTANCE_LOW with vibration and lights off, so on O
                        // and later these notifications appear without interrupting the user.
                        NotificationChannel channel = new NotificationChannel("new_ddys_msg", "update", NotificationManager.IMPORTANCE_LOW);
                        channel.enableVibration(false);
                        channel.enableLights(false);

                        notificationManager.createNotificationChannel(channel);
                    }

                }

                // Posting with the same notifyId replaces the notification already shown under
                // that id. Chat handlers use 10001 and pharmacy handlers use 10011, so each group
                // shows at most one notification.
                notificationManager.notify(notifyId, mBuilder.build());
               break;

        }

    }

    /**
     * 处理文字消息
     */
    private void handleTxt(JSONObject jsonObject, Context context, Intent broadcastIntent,
                           int sender, long receivedTime, int chatMsgId) throws JSONException, RuntimeException {
        // A plain text chat message. Its text is stored in the content slot of ScheduleItem, the
        // second text slot is left blank, and the status is SUCCESS because nothing needs
        // downloading.
        ChatRecordBase record = new ChatRecordBase(jsonObject);
        // 保存消息到数据库
        DbHelper.getInstance().saveMessage(new ScheduleItem(sender, AppManager.initImageLoader().registerListeners().getId(),
                chatMsgId, receivedTime, record.getTime(), MessageType.TXT,
                record.getContent(), "",
                MediaStatus.SUCCESS.getCode()));
        (new ExamSelectionRequest(sender, 1)).execute();
        // 加入到消息通道
        DbHelper.getInstance().addMessage(sender, receivedTime, record.getTime(),
                record.getContent(), true);
        // Runs after the message is stored and added to the conversation list, so a sender that
        // was in the blocked list reappears together with the new message.
        DbHelper.getInstance().deleteBlockedItem(sender);
        // ChatActivity中刷新对话框
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("new_dd_message")
                        .putExtra("sender_id", sender)
                        .putExtra("time_tag", receivedTime));
        // 跳转到聊天的通知栏
        if(!isChatActivityForeground(context)) {
            // Request code 101 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for
            // ChatActivity with the same action and category. A tap therefore opens the latest
            // sender's chat, because extras are not part of the match. CLEAR_TOP reuses an open
            // ChatActivity instance.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, new Intent(context, ChatActivity.class)
                    .putExtra("chat_patient",sender).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) // 如果ChatActivity已经打开，就没必要打开新的ChatActivity
                    .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), PendingIntent.FLAG_CANCEL_CURRENT);
            // The notification title is the contact's stored note for this sender, and the body is
            // the message text.
            showNotification(context, DbHelper.getInstance().getContactNote(sender),
                    record.getContent(), pendingIntent,
                    10001);
        }
    }

    /**
     * 处理图片消息
     */
    private void handleImg(JSONObject jsonObject, Context context,
                           Intent broadcastIntent, int sender, long receivedTime, int chatMsgId) throws JSONException, RuntimeException {
        // Image message: the text slot stays blank and the image reference from the entry's
        // content goes in the second slot. The conversation-list preview and the notification body
        // are left blank as well.
        ChatMessageEntry imageMessage = new ChatMessageEntry(jsonObject);
        // 保存消息到数据库
        DbHelper.getInstance().saveMessage(new ScheduleItem(sender, AppManager.initImageLoader().registerListeners().getId(),
                chatMsgId, receivedTime, imageMessage.getTime(), MessageType.IMG,
                "", imageMessage.getContent(),
                MediaStatus.SUCCESS.getCode()));
        (new ExamSelectionRequest(sender, 1)).execute();
        // 加入到消息通道
        DbHelper.getInstance().addMessage(sender, receivedTime, imageMessage.getTime(),
                "", true);
        DbHelper.getInstance().deleteBlockedItem(sender);
        // ChatActivity中刷新对话框
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("new_dd_message")
                        .putExtra("sender_id", sender)
                        .putExtra("time_tag", receivedTime));
        // 跳转到聊天的通知栏
        if(!isChatActivityForeground(context)) {
            // This uses the same pending-intent pattern as handleTxt: request code 101 and
            // notification id 10001, so only the newest chat notification stays visible.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, new Intent(context, ChatActivity.class)
                    .putExtra("chat_patient",sender).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) // 如果ChatActivity已经打开，就没必要打开新的ChatActivity
                    .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), PendingIntent.FLAG_CANCEL_CURRENT);
            showNotification(context, DbHelper.getInstance().getContactNote(sender), "",
                    pendingIntent, 10001);
        }
    }

    /**
     * 处理语音消息
     */
    private void handleAudio(JSONObject jsonObject, Context context,
                             Intent broadcastIntent, int sender, long receivedTime, int chatMsgId) throws JSONException, RuntimeException {
        // Voice message: the audio reference goes in the text slot and is saved with DOWNLOADING
        // status, unlike text and image, which use SUCCESS. Other code is expected to fetch the
        // media and update that status.
        ExtendedRecordItem audioMessage = new ExtendedRecordItem(jsonObject);
        // 保存消息到数据库
        DbHelper.getInstance().saveMessage(new ScheduleItem(sender, AppManager.initImageLoader().registerListeners().getId(),
                chatMsgId, receivedTime, audioMessage.getTime(), MessageType.AUDIO,
                audioMessage.getContent(), "",
                MediaStatus.DOWNLOADING.getCode()));
        (new ExamSelectionRequest(sender, 1)).execute();
        // 加入到消息通道
        DbHelper.getInstance().addMessage(sender, receivedTime, audioMessage.getTime(),
                "", true);
        DbHelper.getInstance().deleteBlockedItem(sender);
        // ChatActivity中刷新对话框
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("new_dd_message")
                        .putExtra("sender_id", sender)
                        .putExtra("time_tag", receivedTime));
        // 跳转到聊天的通知栏
        if(!isChatActivityForeground(context)) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, new Intent(context, ChatActivity.class)
                    .putExtra("chat_patient",sender).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) // 如果ChatActivity已经打开，就没必要打开新的ChatActivity
                    .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), PendingIntent.FLAG_CANCEL_CURRENT);
            showNotification(context, DbHelper.getInstance().getContactNote(sender), "",
                    pendingIntent, 10001);
        }
    }

    /**
     * 视频消息，暂不处理
     */
    private void handleVideo(JSONObject jsonObject, Context context,
                             Intent broadcastIntent, int sender, long receivedTime, int chatMsgId) throws JSONException, RuntimeException {
    }

    /**
     * 处理检查消息
     */
    private void handleExam(JSONObject jsonObject, Context context,
                            Intent broadcastIntent, int sender, long receivedTime, int chatMsgId) throws JSONException, RuntimeException {
        // Exam message: the whole payload, including the injected chatType, is stored as JSON in
        // the second slot, with its createTime as the message time. The conversation preview is
        // the exam name, or "" when the name is null.
        TimedLink examMessage = new TimedLink(jsonObject);
        // 保存消息到数据库
        DbHelper.getInstance().saveMessage(new ScheduleItem(sender, AppManager.initImageLoader().registerListeners().getId(),
                chatMsgId, receivedTime, examMessage.getCreateTime(), MessageType.EXAM,
                "", jsonObject.toString(),
                MediaStatus.SUCCESS.getCode()));
        (new ExamSelectionRequest(sender, 1)).execute();
        // 加入到消息通道
        DbHelper.getInstance().addMessage(sender, receivedTime, examMessage.getCreateTime(),
                examMessage.getName() == null ? "" : examMessage.getName() , true);
        DbHelper.getInstance().deleteBlockedItem(sender);
        // ChatActivity中刷新对话框
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("new_dd_message")
                        .putExtra("sender_id", sender)
                        .putExtra("time_tag", receivedTime));
        // 跳转到聊天的通知栏
        if(!isChatActivityForeground(context)) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, new Intent(context, ChatActivity.class)
                    .putExtra("chat_patient",sender).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) // 如果ChatActivity已经打开，就没必要打开新的ChatActivity
                    .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), PendingIntent.FLAG_CANCEL_CURRENT);
            // The notification has an empty title and uses the exam name as its body.
            showNotification(context, "", examMessage.getName(), pendingIntent,
                    10001);
        }
    }

    /**
     * 处理结果消息
     */
    private void handleResult(JSONObject jsonObject, Context context,
                              Intent broadcastIntent, int sender, long receivedTime, int chatMsgId) throws JSONException, RuntimeException {
        // This follows the same flow as handleExam, built from a CheckingRecord. The checking
        // purpose is the preview text and the notification body, and the full JSON is stored.
        CheckingRecord resultMessage = new CheckingRecord(jsonObject);
        // 保存消息到数据库
        DbHelper.getInstance().saveMessage(new ScheduleItem(sender, AppManager.initImageLoader().registerListeners().getId(),
                chatMsgId, receivedTime, resultMessage.getCreateTime(), MessageType.RESULT,
                "", jsonObject.toString(),
                MediaStatus.SUCCESS.getCode()));
        (new ExamSelectionRequest(sender, 1)).execute();
        // 加入到消息通道
        DbHelper.getInstance().addMessage(sender, receivedTime, resultMessage.getCreateTime(),
                resultMessage.getCheckingPurpose() == null ? "" : resultMessage.getCheckingPurpose(), true);
        DbHelper.getInstance().deleteBlockedItem(sender);
        // ChatActivity中刷新对话框
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("new_dd_message")
                        .putExtra("sender_id", sender)
                        .putExtra("time_tag", receivedTime));
        // 跳转到聊天的通知栏
        if(!isChatActivityForeground(context)) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, new Intent(context, ChatActivity.class)
                    .putExtra("chat_patient",sender).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) // 如果ChatActivity已经打开，就没必要打开新的ChatActivity
                    .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), PendingIntent.FLAG_CANCEL_CURRENT);
            showNotification(context, "", resultMessage.getCheckingPurpose(), pendingIntent,
                    10001);
        }
    }

    /**
     * 处理预约消息
     */
    private void handleAppointment(JSONObject jsonObject, Context context,
                                   Intent broadcastIntent, int sender, long receivedTime, int chatMsgId) throws JSONException, RuntimeException {
        // Appointment: the purpose goes in the text slot and the full JSON in the second slot,
        // with DOWNLOADING status. The conversation-list preview is left blank while the
        // notification shows the purpose.
        Appointment2 appointmentMessage = new Appointment2(jsonObject);
        // 保存消息到数据库
        DbHelper.getInstance().saveMessage(new ScheduleItem(sender, AppManager.initImageLoader().registerListeners().getId(),
                chatMsgId, receivedTime, appointmentMessage.getCreateTime(), MessageType.APPOINTMENT,
                appointmentMessage.getPurpose(), jsonObject.toString(),
                MediaStatus.DOWNLOADING.getCode()));
        (new ExamSelectionRequest(sender, 1)).execute();
        // 加入到消息通道
        DbHelper.getInstance().addMessage(sender, receivedTime, appointmentMessage.getCreateTime(),
                "", true);
        DbHelper.getInstance().deleteBlockedItem(sender);
        // ChatActivity中刷新对话框
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("new_dd_message")
                        .putExtra("sender_id", sender)
                        .putExtra("time_tag", receivedTime));
        // 跳转到聊天的通知栏
        if(!isChatActivityForeground(context)) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, new Intent(context, ChatActivity.class)
                    .putExtra("chat_patient",sender).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) // 如果ChatActivity已经打开，就没必要打开新的ChatActivity
                    .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), PendingIntent.FLAG_CANCEL_CURRENT);
            // The notification has an empty title and uses the appointment purpose as its body.
            showNotification(context, "", appointmentMessage.getPurpose(), pendingIntent,
                    10001);
        }
    }

    /**
     * 文件消息，暂不处理
     */
    private void handleFile(JSONObject jsonObject, Context context,
                            Intent broadcastIntent, int sender, long receivedTime, int chatMsgId) throws JSONException, RuntimeException {
    }

    /**
     * 处理关系管理消息
     */
    private void handleRelationship(JSONObject jsonObject, Context context,
                                    Intent broadcastIntent, int sender, long receivedTime, int chatMsgId) throws JSONException, RuntimeException {
        // A sender id of 0 or below is ignored; no request is sent and nothing is deleted.
        if (sender < 1) return;
        (new NewPatientRequest(sender, jsonObject.optString("content", ""), chatMsgId)).execute();
        // No chat row is saved here. NewPatientRequest receives the raw "content" string and the
        // message id, and the sender is then removed from the blocked list.
        DbHelper.getInstance().deleteBlockedItem(sender);
    }

    /**
     * 处理取消关系管理消息
     */
    private void handleRemoveRelationship(JSONObject jsonObject, Context context,
                                          Intent broadcastIntent, int sender, long receivedTime, int chatMsgId) throws JSONException, RuntimeException {
        // Removing the relationship first starts LoadSelectedIdsTask for the sender. It then
        // deletes the local chat records, the contact and its messages, and finally asks the chat
        // tab and the group list to refresh.
        if (sender < 1) return;
        (new LoadSelectedIdsTask(sender, 1)).execute();
        // Chat records are removed before the contact itself.
        DbHelper.getInstance().deleteChatRecords(sender);
        DbHelper.getInstance().deleteContactAndMessages(sender);
        // 刷新聊天列表
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("chat_tab_refresh"));
        // "refresh_group" is sent only by this handler in this class. Its receivers rebuild group
        // data after the contact is gone.
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("refresh_group"));
    }

    /**
     * 处理系统消息
     */
    private void handleSystem(JSONObject jsonObject, Context context,
                              Intent broadcastIntent, int sender, long receivedTime, int chatMsgId) throws JSONException, RuntimeException {
        // The payload decides between two paths: whether the removed doctor id equals the current
        // user's id from AppManager.
        TeamRemoveInfo systemMessage = new TeamRemoveInfo(jsonObject);
        int targetId = systemMessage.getRemoveDoctorId();
        // Example: with a current id of 7, a removeDoctorId of 9 stores the notice as an ordinary
        // system chat message, while 7 deletes the local team group instead.
        if (AppManager.initImageLoader().registerListeners().getId() != targetId) {
            // 保存消息到数据库
            DbHelper.getInstance().saveMessage(new ScheduleItem(sender, AppManager.initImageLoader().registerListeners().getId(),
                    chatMsgId, receivedTime, systemMessage.getTime(), MessageType.SYSTEM,
                    systemMessage.getContent(), "",
                    MediaStatus.SUCCESS.getCode()));
            (new ExamSelectionRequest(sender, 1)).execute();
            // 加入到消息通道
            DbHelper.getInstance().addMessageDefault(sender, receivedTime, systemMessage.getTime(),
                    systemMessage.getContent());
            DbHelper.getInstance().deleteBlockedItem(sender);
        } else {
            // 自己被移出工作组时，删除该组及其记录
            GroupInfo group = DbHelper.getInstance().getGroup(systemMessage.getWorkingTeamId());
            // If no local group matches workingTeamId, the method returns before either refresh
            // broadcast is sent.
            if(group == null) return;
            (new LoadSelectedIdsTask(sender, 1)).execute();
            // The group row, its chat records and its messages are deleted by the GroupInfo id,
            // not by the sender id.
            DbHelper.getInstance().deleteGroup(group.getId());
            DbHelper.getInstance().deleteChatRecords(group.getId());
            DbHelper.getInstance().deleteMessages(group.getId());
        }
        // 刷新聊天列表
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("chat_tab_refresh"));
        // Both successful paths end with the chat-tab refresh and a "new_dd_message" broadcast
        // carrying the sender and the received time.
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("new_dd_message")
                        .putExtra("sender_id", sender)
                        .putExtra("time_tag", receivedTime));
    }

    /**
     * 处理置参消息
     */
    private void handleParams(JSONObject jsonObject, Context context,
                              Intent broadcastIntent, int sender, long receivedTime, int chatMsgId) throws JSONException {
        // Nothing is stored. Listeners to "pull_refresh_params" get the sender and the received
        // time and are expected to reload parameters themselves.
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("pull_refresh_params")
                        .putExtra("sender_id", sender)
                        .putExtra("time_tag", receivedTime));
    }

    /**
     * 处理文章消息
     */
    private void handleArticle(JSONObject jsonObject, Context context,
                               Intent broadcastIntent, int sender, long receivedTime, int chatMsgId) {
        // Article message: the title goes in the text slot and the full JSON in the second slot,
        // with DOWNLOADING status. The title is also the conversation preview.
        Article3 articleMessage = new Article3(jsonObject);
        // 保存消息到数据库
        DbHelper.getInstance().saveMessage(new ScheduleItem(sender, AppManager.initImageLoader().registerListeners().getId(),
                chatMsgId, receivedTime, articleMessage.getCreateTime(), MessageType.ARTICLE,
                articleMessage.getTitle(), jsonObject.toString(),
                MediaStatus.DOWNLOADING.getCode()));
        (new ExamSelectionRequest(sender, 1)).execute();
        // 加入到消息通道
        DbHelper.getInstance().addMessage(sender, receivedTime, articleMessage.getCreateTime(),
                articleMessage.getTitle(), true);
        DbHelper.getInstance().deleteBlockedItem(sender);
        // ChatActivity中刷新对话框
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("new_dd_message")
                        .putExtra("sender_id", sender)
                        .putExtra("time_tag", receivedTime));
        // 跳转到聊天的通知栏
        if(!isChatActivityForeground(context)) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, new Intent(context, ChatActivity.class)
                    .putExtra("chat_patient",sender).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) // 如果ChatActivity已经打开，就没必要打开新的ChatActivity
                    .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), PendingIntent.FLAG_CANCEL_CURRENT);
            // The notification shows the article title as its heading and the preview content as
            // its body.
            showNotification(context, articleMessage.getTitle(), articleMessage.getPreviewContent(), pendingIntent,
                    10001);
        }
    }

    /**
     * 处理治疗确认消息
     */
    private void handleTreatmentConfirm(JSONObject jsonObject, Context context,
                                        Intent broadcastIntent, int sender, long receivedTime, int chatMsgId) throws JSONException, RuntimeException {
        // The treatment payload is a JSON string nested in "content", not an inner JSON object.
        String content = jsonObject.optString("content", "");
        // createTime arrives in seconds and is scaled to milliseconds; for example 1600 becomes
        // 1600000. A missing createTime gives 0.
        long createTime = jsonObject.optLong("createTime", 0) * 1000;
        // content object不能为空，否则无法解析信息
        if (TextUtils.isEmpty(content)) throw new JSONException("no content!");
        // The nested string is parsed a second time; if it is not valid JSON, the JSONException
        // propagates to onReceive.
        JSONObject json = new JSONObject(content);
        // The raw nested content string, not the outer payload, is stored in the second slot, and
        // the PlanItem2 title becomes the conversation preview.
        PlanItem2 treatmentConfirm = new PlanItem2(json);
        // 保存消息到数据库
        DbHelper.getInstance().saveMessage(new ScheduleItem(sender, AppManager.initImageLoader().registerListeners().getId(),
                chatMsgId, receivedTime, createTime, MessageType.TREATMENT_CONFIRM,
                treatmentConfirm.getContent(), content,
                MediaStatus.SUCCESS.getCode()));
        (new ExamSelectionRequest(sender, 1)).execute();
        // 加入消息通道
        DbHelper.getInstance().addMessageDefault(sender, receivedTime, createTime,
                treatmentConfirm.getTitle());
        DbHelper.getInstance().deleteBlockedItem(sender);
        // ChatActivity中刷新对话框
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("new_dd_message")
                        .putExtra("sender_id", sender)
                        .putExtra("time_tag", receivedTime));
        // 跳转到聊天的通知栏
        if(!isChatActivityForeground(context)) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, new Intent(context, ChatActivity.class)
                    .putExtra("chat_patient",sender).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) // 如果ChatActivity已经打开，就没必要打开新的ChatActivity
                    .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), PendingIntent.FLAG_CANCEL_CURRENT);
            showNotification(context, treatmentConfirm.getTitle(), treatmentConfirm.getContent(), pendingIntent,
                    10001);
        }
    }

    /**
     * 处理XINYI消息
     */
    private void handleXinyi(JSONObject jsonObject, Context context,
                                  Intent broadcastIntent, int sender, long receivedTime, int chatMsgId) throws JSONException, RuntimeException {
        // This parses like handleTreatmentConfirm: a nested JSON string in "content" and
        // createTime scaled from seconds to milliseconds.
        String content = jsonObject.optString("content", "");
        long createTime = jsonObject.optLong("createTime", 0) * 1000;
        if (TextUtils.isEmpty(content)) throw new JSONException("no content!");

        JSONObject json = new JSONObject(content);
        // The PaymentRecord remark is used as the stored text, the conversation preview and the
        // notification body.
        PaymentRecord xinyiMession = new PaymentRecord(json);
        // 保存消息到数据库
        DbHelper.getInstance().saveMessage(new ScheduleItem(sender, AppManager.initImageLoader().registerListeners().getId(),
                chatMsgId, receivedTime, createTime, MessageType.XINYI,
                xinyiMession.getRemark(), content,
                MediaStatus.SUCCESS.getCode()));
        (new ExamSelectionRequest(sender, 1)).execute();
        // 加入消息通道
        DbHelper.getInstance().addMessage(sender, receivedTime, createTime,
                xinyiMession.getRemark(), true);
        DbHelper.getInstance().deleteBlockedItem(sender);
        // ChatActivity中刷新对话框
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("new_dd_message")
                        .putExtra("sender_id", sender)
                        .putExtra("time_tag", receivedTime));
        // 跳转到聊天的通知栏
        if(!isChatActivityForeground(context)) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, new Intent(context, ChatActivity.class)
                    .putExtra("chat_patient",sender).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) // 如果ChatActivity已经打开，就没必要打开新的ChatActivity
                    .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), PendingIntent.FLAG_CANCEL_CURRENT);
            showNotification(context, "", xinyiMession.getRemark(), pendingIntent,
                    10001);
        }
    }

    /**
     * 处理未实现消息类型
     */
    private void handleUnknown(JSONObject jsonObject, Context context,
                               Intent broadcastIntent, int sender, long receivedTime, int chatMsgId) throws JSONException, RuntimeException {
        // Fallback for unrecognised msgType values. The record is stored with its content and the
        // full JSON. Unlike the other chat handlers, this one posts no notification and also
        // refreshes the chat tab.
        IncompatibleChatRecord unknownMessage = new IncompatibleChatRecord(jsonObject);
        // 保存消息到数据库
        DbHelper.getInstance().saveMessage(new ScheduleItem(sender, AppManager.initImageLoader().registerListeners().getId(),
                chatMsgId, receivedTime, unknownMessage.getTime(), MessageType.UNKNOWN,
                unknownMessage.getContent(), jsonObject.toString(),
                MediaStatus.SUCCESS.getCode()));
        (new ExamSelectionRequest(sender, 1)).execute();
        // 加入到消息通道
        DbHelper.getInstance().addMessageDefault(sender, receivedTime, unknownMessage.getTime(),
                unknownMessage.getContent());
        DbHelper.getInstance().deleteBlockedItem(sender);
        // 刷新聊天列表
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("chat_tab_refresh"));
        // ChatActivity中刷新对话框
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("new_dd_message")
                        .putExtra("sender_id", sender)
                        .putExtra("time_tag", receivedTime));
    }

    /**
     * 处理H5消息
     */
    private void handleH5(JSONObject jsonObject, Context context,
                                  Intent broadcastIntent, int sender, long receivedTime, int chatMsgId) throws JSONException, RuntimeException {
        // The H5 card is parsed from the nested "content" string, and createTime is scaled from
        // seconds to milliseconds.
        String content = jsonObject.optString("content", "");
        long createTime = jsonObject.optLong("createTime", 0) * 1000;
        if (TextUtils.isEmpty(content)) throw new JSONException("no content!");

        // json.toString() stores the re-serialised inner object; the outer fields such as chatType
        // are not included.
        JSONObject json = new JSONObject(content);
        // The BannerInfo title is stored as text and used as the preview ("" when null). The brief
        // becomes the notification body.
        BannerInfo h5Message = new BannerInfo(json);
        // 保存消息到数据库
        DbHelper.getInstance().saveMessage(new ScheduleItem(sender, AppManager.initImageLoader().registerListeners().getId(),
                chatMsgId, receivedTime, createTime, MessageType.H5,
                h5Message.getTitle(), json.toString(),
                MediaStatus.SUCCESS.getCode()));
        (new ExamSelectionRequest(sender, 1)).execute();
        // 加入消息通道
        DbHelper.getInstance().addMessage(sender, receivedTime, createTime,
                h5Message.getTitle() == null ? "" : h5Message.getTitle(), true);
        DbHelper.getInstance().deleteBlockedItem(sender);
        // ChatActivity中刷新对话框
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("new_dd_message")
                        .putExtra("sender_id", sender)
                        .putExtra("time_tag", receivedTime));
        // 跳转到聊天的通知栏
        if(!isChatActivityForeground(context)) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, new Intent(context, ChatActivity.class)
                    .putExtra("chat_patient",sender).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) // 如果ChatActivity已经打开，就没必要打开新的ChatActivity
                    .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), PendingIntent.FLAG_CANCEL_CURRENT);
            showNotification(context, h5Message.getTitle(), h5Message.getBrief(), pendingIntent,
                    10001);
        }
    }

    /**
     * 处理药事咨询文字消息
     */
    private void handlePharmacyTxt(JSONObject jsonObject, final Context context, Intent broadcastIntent, final int sender, final long receivedTime, final int chatMsgId) throws JSONException, RuntimeException {
        // Unlike the handlers for nested content, this createTime is stored as received, without
        // scaling by 1000.
        long createTime = jsonObject.optLong("createTime", 0);
        // Pharmacy messages are stored as PlanItem3, which also carries the consultation id. This
        // path skips ExamSelectionRequest, the conversation list update and the blocked-list
        // cleanup used by ordinary chat messages.
        final ConsultationRecord consultation = new ConsultationRecord(jsonObject);
        // 保存消息到数据库
        DbHelper.getInstance().saveMessage(new PlanItem3(sender, AppManager.initImageLoader().registerListeners().getId(),
                chatMsgId, receivedTime, createTime, MessageType.PHARMACY_TXT, consultation.getContent(),
                "", MediaStatus.SUCCESS.getCode(), consultation.getConsultationId()));
        // 立即发广播
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("new_dd_message")
                        .putExtra("", consultation.getConsultationId())
                        .putExtra("question_sender_id", sender)
                        .putExtra("time_tag", receivedTime));
        (new RedPointPrefs(context)).setMyAnsConsult(1);
        // 第二次发广播控制首页红点显示
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("my_ans_red_point"));
        // 跳转到聊天的通知栏
        if (!isQuesChatActivityForeground(context)) {
            (new DrugPatientRequest(consultation.getConsultationId(), sender, new DrugPatientRequest.DrugPatientCallback() {
                // The notification is built only after DrugPatientRequest returns the patient.
                // That is why context, sender, received time and consultation are declared final
                // for this anonymous callback.
                @Override
                public void onPatient(DrugPatient patient) {
                    // QuesChatActivity.createIntent builds the tap target from the consultation id
                    // and the patient that was just loaded.
                    Intent intent = QuesChatActivity.createIntent(context, consultation.getConsultationId(), patient);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    // Pharmacy replies use notification id 10011, so they replace each other but
                    // never the chat notification under 10001.
                    showNotification(context, "有新的药事咨询回复",
                            consultation.getContent(), pendingIntent, 10011);
                }
            })).execute();
        }
    }

    /**
     * 处理药事咨询图片消息
     */
    private void handlePharmacyImg(JSONObject jsonObject, final Context context, Intent broadcastIntent, final int sender, final long receivedTime, final int chatMsgId) throws JSONException, RuntimeException {
        // This mirrors handlePharmacyTxt but stores the image reference in the second slot. The
        // same reference is used as the notification body.
        long createTime = jsonObject.optLong("createTime", 0);
        final ConsultationItem consultation = new ConsultationItem(jsonObject);
        // 保存消息到数据库
        DbHelper.getInstance().saveMessage(new PlanItem3(sender, AppManager.initImageLoader().registerListeners().getId(),
                chatMsgId, receivedTime, createTime, MessageType.PHARMACY_IMG, "",
                consultation.getContent(), MediaStatus.SUCCESS.getCode(), consultation.getConsultationId()));
        // 立即发广播
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("new_dd_message")
                        .putExtra("", consultation.getConsultationId())
                        .putExtra("question_sender_id", sender)
                        .putExtra("time_tag", receivedTime));
        (new RedPointPrefs(context)).setMyAnsConsult(1);
        // 第二次发广播控制首页红点显示
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("my_ans_red_point"));
        // 跳转到聊天的通知栏
        if (!isQuesChatActivityForeground(context)) {
            (new DrugPatientRequest(consultation.getConsultationId(), sender, new DrugPatientRequest.DrugPatientCallback() {
                @Override
                public void onPatient(DrugPatient patient) {
                    Intent intent = QuesChatActivity.createIntent(context, consultation.getConsultationId(), patient);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    // The title is the same fixed pharmacy-reply text as the text variant, under
                    // notification id 10011.
                    showNotification(context, "有新的药事咨询回复",
                            consultation.getContent(), pendingIntent, 10011);
                }
            })).execute();
        }
    }

    /**
     * 处理红点消息
     */
    private void handleRedPoint(JSONObject jsonObject, Context context, Intent broadcastIntent, int sender, long receivedTime, int chatMsgId) throws JSONException, RuntimeException {
        // Red-point updates carry a nested JSON string in "content" with a "key" and an integer
        // "value". Nothing is written to the chat tables.
        String content = jsonObject.optString("content", "");
        if (TextUtils.isEmpty(content)) throw new JSONException("no content object");

        JSONObject json = new JSONObject(content);
        String action = json.optString("key", "");
        // Each recognised key writes its value to its own RedPointPrefs setter and then broadcasts
        // an action named after the key. Unknown keys are ignored.
        RedPointPrefs prefs = new RedPointPrefs(context);
        if ("HOME_DINGCOIN".equals(action)) {
            // Example: content {"key":"HOME_NEW_PATIENT","value":3} leads to setNewPatient(3) and
            // a "HOME_NEW_PATIENT" broadcast with extra 3. A missing value gives 0.
            int value = json.optInt("value", 0);
            prefs.setDingCoin(value);
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent("HOME_DINGCOIN").putExtra("HOME_DINGCOIN", value));
        } else if ("HOME_NEW_PATIENT".equals(action)) {
            int value = json.optInt("value", 0);
            prefs.setNewPatient(value);
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent("HOME_NEW_PATIENT").putExtra("HOME_NEW_PATIENT", value));
        } else if ("HOME_APPOINTMENT_RETURN_HOSPITAL".equals(action)) {
            int value = json.optInt("value", 0);
            prefs.setSubscribe(value);
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent("HOME_APPOINTMENT_RETURN_HOSPITAL").putExtra("HOME_APPOINTMENT_RETURN_HOSPITAL", value));
        } else if ("RESERVE_RECORD_STATUS_CHANGE".equals(action)) {
            int value = json.optInt("value", 0);
            prefs.setReserveRecord(value);
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent("RESERVE_RECORD_STATUS_CHANGE").putExtra("RESERVE_RECORD_STATUS_CHANGE", value));
        } else if ("PHARMACY_CONSULTATION_RECOMMEND".equals(action)) {
            // This branch stores the value but broadcasts "PHARMACY_CONSULTATION_RECOMMEND"
            // without an extra, so listeners must read the count from the preferences.
            int value = json.optInt("value", 0);
            prefs.setRecommendConsult(value);
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent("PHARMACY_CONSULTATION_RECOMMEND"));
        }
    }

    /**
     * 处理药事关闭消息
     */
    private void handlePharmacyOff(JSONObject jsonObject, final Context context, Intent broadcastIntent, int sender, long receivedTime, int chatMsgId) throws JSONException, RuntimeException {
        // optJSONObject returns null when "data" is missing or is not an object; in that case the
        // method does nothing.
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
            // A missing consultationId gives 0, and that 0 is still broadcast as "consult_id".
            int consultId = data.optInt("consultationId", 0);
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent("action_pharmacy_off").putExtra("consult_id", consultId));
        }
    }

    /**
     * 处理代问诊消息
     */
    private void handleInquiryForFriend(JSONObject jsonObject, final Context context, Intent broadcastIntent, final int sender, final long receivedTime ,final int chatMsgId) throws JSONException, RuntimeException {

        // With a null payload, the method returns before anything is stored or broadcast.
        if(jsonObject==null){
            return;
        }
        InquiryMessage message = new InquiryMessage(jsonObject);

        // The sender name from the payload is placed before the fixed question-form text. A null
        // name is formatted as the string "null".
        String content = String.format("%s给您发送了问诊表", message.getSenderName());
        // 保存消息到数据库
        DbHelper.getInstance().saveMessage(new ScheduleItem(sender, AppManager.initImageLoader().registerListeners().getId(),
                chatMsgId, receivedTime, message.getTime(), MessageType.INQUIRY_FOR_FRIEND,
                content, jsonObject.toString(), MediaStatus.SUCCESS.getCode()));
        (new ExamSelectionRequest(sender, 1)).execute();
        // 加入到消息通道
        DbHelper.getInstance().addMessage(sender, receivedTime, message.getTime(),
                content, true);
        DbHelper.getInstance().deleteBlockedItem(sender);
        // ChatActivity中刷新对话框
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("new_dd_message")
                        .putExtra("sender_id", sender)
                        .putExtra("time_tag", receivedTime));
        // 跳转到聊天的通知栏
        if (!isChatActivityForeground(context)) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, new Intent(context, ChatActivity.class)
                    .putExtra("chat_patient", sender).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) // 如果ChatActivity已经打开，就没必要打开新的ChatActivity
                    .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), PendingIntent.FLAG_CANCEL_CURRENT);
            // The notification is titled with the contact's stored note and uses the formatted
            // sentence as its body, under the shared chat id 10001.
            showNotification(context, DbHelper.getInstance().getContactNote(sender), content,
                    pendingIntent, 10001);

        }

    }


    /**
     * 处理代开药消息
     */
    private void handlePrescriptionForFriend(JSONObject jsonObject, final Context context, Intent broadcastIntent, final int sender, final long receivedTime , final int chatMsgId) throws JSONException, RuntimeException {
        // With a null payload, the method returns before anything is stored or broadcast.
        if(jsonObject==null){
            return;
        }
        // This follows the same flow as handleInquiryForFriend, built from a PrescribeMessage; the
        // full JSON is stored in the second slot.
        PrescribeMessage message = new PrescribeMessage(jsonObject);
        String content = "";
        // 保存消息到数据库
        DbHelper.getInstance().saveMessage(new ScheduleItem(sender, AppManager.initImageLoader().registerListeners().getId(),
                chatMsgId, receivedTime, message.getTime(), MessageType.PRESCRIPTION_FOR_FRIEND,
                content, jsonObject.toString(), MediaStatus.SUCCESS.getCode()));
        (new ExamSelectionRequest(sender, 1)).execute();
        // 加入到消息通道
        DbHelper.getInstance().addMessage(sender, receivedTime, message.getTime(),
                content, true);
        DbHelper.getInstance().deleteBlockedItem(sender);
        // ChatActivity中刷新对话框
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("new_dd_message")
                        .putExtra("sender_id", sender)
                        .putExtra("time_tag", receivedTime));
        // 跳转到聊天的通知栏
        if (!isChatActivityForeground(context)) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, new Intent(context, ChatActivity.class)
                    .putExtra("chat_patient", sender).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) // 如果ChatActivity已经打开，就没必要打开新的ChatActivity
                    .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), PendingIntent.FLAG_CANCEL_CURRENT);
            showNotification(context, DbHelper.getInstance().getContactNote(sender), content,
                    pendingIntent, 10001);

        }

    }

    /**
     * Both the MainActivity and ChatActivity class names are passed to
     * SessionHelper.isTopActivity. When it returns true, the chat handlers skip their
     * notification, but the local broadcast is still sent.
     */
    private boolean isChatActivityForeground(Context context) {
        return SessionHelper.isTopActivity(context, MainActivity.class.getName(), ChatActivity.class.getName());
    }

    /**
     * This checks only QuesChatActivity. The pharmacy handlers use it to decide whether to load
     * the patient and post a notification.
     */
    private boolean isQuesChatActivityForeground(Context context) {
        return SessionHelper.isTopActivity(context, QuesChatActivity.class.getName());
    }
}
