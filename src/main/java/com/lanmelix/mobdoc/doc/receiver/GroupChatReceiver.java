/*
 * Turns incoming group-chat messages into saved chat records and a local broadcast, and shows a
 * system notification when neither chat screen is on top. onReceive reads the EMMessage extra and
 * keeps only text-bodied group messages from someone other than the logged-in user. It parses the
 * body as JSON, acknowledges it with ChatMsgFeedbackRequest and picks a handler by msgType. Each
 * handler writes through the DbHelper singleton, fires ExamSelectionRequest and broadcasts
 * "new_dd_message" with one shared receipt time. Only the text, image and audio handlers go on to
 * showChatNotification, and failures end in onReceive's catch blocks.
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

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.GroupChatActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ChatMessageEntry;
import com.lanmelix.mobdoc.doc.bean.ChatRecordBase;
import com.lanmelix.mobdoc.doc.bean.ExtendedItem;
import com.lanmelix.mobdoc.doc.bean.ExtendedRecordItem;
import com.lanmelix.mobdoc.doc.bean.GroupInfo;
import com.lanmelix.mobdoc.doc.bean.IncompatibleChatRecord;
import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.request.ChatMsgFeedbackRequest;
import com.lanmelix.mobdoc.doc.request.ExamSelectionRequest;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.doc.util.SessionHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    // Every failure below is caught at the end of this method and logged, including the
    // JSONExceptions thrown on purpose for null content or sender, and processing of this message
    // stops there.
    try {
      EMMessage message =
          (EMMessage) intent.getParcelableExtra("group_chat_message_in_dd");
      // A missing extra and any non-group chat type are ignored silently.
      if (null != message && message.getChatType() == EMMessage.ChatType.GroupChat) {
        String sender = message.getFrom();
        // Only text bodies carry the JSON payload; image, voice and other body types are skipped.
        if (message.getType() == EMMessage.Type.TXT) {
          String messageContent = ((TextMessageBody) message.getBody())
              .getMessage();
          // A null content or sender is turned into a JSONException so it reaches the same catch
          // clause as malformed JSON.
          if (null == messageContent) {
            throw new JSONException("content is a null object");
          } else if (null == sender){
            throw new JSONException("sender is a null object");
          }
          if (!sender.matches("")) {
            throw new RuntimeException("sender not int type");
          }

          int senderId = Integer.parseInt(sender);
          // Messages whose sender id equals the logged-in user's id are skipped, so only other
          // members' messages are stored, broadcast or notified.
          if (AppManager.getInstance().getUserInfo().getId() != senderId) {
            // The value 2 is written into the payload as chatType before any handler parses it, so
            // the raw JSON kept by handleUnknownMessage includes it too.
            final int type = 2;
            LogUtil.d("", String.format("sender : %s", sender));
            JSONObject target = new JSONObject(messageContent);
            // A missing chatMessageId becomes -1. The acknowledgement goes out here, before the
            // type is resolved or anything is saved, so it is sent even if a handler later throws.
            int id = target.optInt("chatMessageId", -1);
            new ChatMsgFeedbackRequest(id).execute();

            String msgType = target.optString("msgType", "");
            // One receipt time in milliseconds is shared by the saved record, the conversation
            // entry and the broadcast intent, tying the three together.
            long timeStamp = System.currentTimeMillis();

            target.put("chatType", type);
            MessageType messageType;
            // A payload without msgType yields "", which valueOf rejects with
            // IllegalArgumentException. That case, and any name the enum lacks, falls back to
            // UNKNOWN instead of aborting, so it is still stored through handleUnknownMessage.
            try {
              messageType = MessageType.valueOf(msgType);
            } catch (IllegalArgumentException e) {
              messageType = MessageType.UNKNOWN;
            }

            switch (messageType) {
              case TXT:
                handleTextMessage(target, context, intent, senderId,
                    timeStamp, id);
                break;
              case IMG:
                handleImageMessage(target, context, intent, senderId,
                    timeStamp, id);
                break;
              case AUDIO:
                handleAudioMessage(target, context, intent, senderId,
                    timeStamp, id);
                break;
              case SYSTEM:
                handleSystemMessage(target, context, intent, senderId,
                    timeStamp, id);
                break;
              case UNKNOWN:
                handleUnknownMessage(target, context, intent, senderId,
                    timeStamp, id);
                break;
            }
          }
        }
      }
    } catch (JSONException e) {
      LogUtil.e(String.format("", e.getLocalizedMessage()));
    } catch (SQLiteException e) {
      // SQLiteException is a subclass of RuntimeException, so it must be caught before the
      // RuntimeException clause below; Java rejects the reverse order as unreachable.
      LogUtil.e(String.format("", e.getLocalizedMessage()));
    } catch (RuntimeException e) {
      LogUtil.e(String.format("", e.getLocalizedMessage()));
      // Only this general runtime case also prints the stack trace.
      e.printStackTrace();
    }
  }

  /**
   * Saves a text message with the content in the text slot, an empty media slot and SUCCESS
   * status. The same content is passed to addOutgoingMessage and becomes the notification body.
   * The remaining steps run in the same order as in the image and audio handlers.
   */
  private void handleTextMessage(JSONObject message, Context context,
      Intent intent, int senderId, long timeStamp, int messageId)
      throws JSONException, RuntimeException {
    ChatRecordBase chatRecordBase = new ChatRecordBase(message);
    DbHelper.getInstance().saveChatRecord(new ExtendedItem(senderId,
        chatRecordBase.getGroupId(), chatRecordBase.getFromUserName(),
        messageId, timeStamp, chatRecordBase.getCreateTime(), MessageType.TXT,
        chatRecordBase.getContent(), "",
        chatRecordBase.getFromAvatar(), chatRecordBase.getExtra(),
        MediaStatus.SUCCESS.getCode()));
    new ExamSelectionRequest(chatRecordBase.getGroupId(), 2).execute();
    DbHelper
    .getInstance()
    .addOutgoingMessage(
        chatRecordBase.getGroupId(), timeStamp,
        chatRecordBase.getCreateTime(), chatRecordBase.getContent(),
        true);

    DbHelper.getInstance().deleteBlockedItem(chatRecordBase.getGroupId());
    LocalBroadcastManager
    .getInstance(context)
    .sendBroadcast(
        GroupChatActivity.createMessageIntent(senderId,
            chatRecordBase.getGroupId(), timeStamp).setAction(
                "new_dd_message"));
    if (!this.isChatScreenShowing(context)) {
      GroupInfo groupInfo = DbHelper.getInstance().getGroup(
          chatRecordBase.getGroupId());
      // A group missing from the local database gets no notification, though the record and the
      // broadcast above have already been made.
      if (null != groupInfo) {
        // Request code 0 with FLAG_CANCEL_CURRENT means each new notification cancels the previous
        // PendingIntent and replaces it with one for this group. CLEAR_TOP removes activities
        // above an existing GroupChatActivity in the task.
        PendingIntent contentIntent = PendingIntent.getActivity(
            context,
            0,
            GroupChatActivity
            .createIntent(context, groupInfo.getId(),
                groupInfo.getGroupId(), groupInfo.getName())
                .addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .setAction(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER),
                    PendingIntent.FLAG_CANCEL_CURRENT);

        // Id 10001 is used by all three notifying handlers, so a newer message from any group
        // replaces the shown notification instead of adding another.
        this.showChatNotification(
            context, groupInfo.getName(), chatRecordBase.getContent(),
            contentIntent, 10001);
      }
    }
  }

  /**
   * Same sequence as handleTextMessage, but the payload content goes into the media slot with an
   * empty text slot. The text passed to addOutgoingMessage and the notification body are both
   * empty strings.
   */
  private void handleImageMessage(JSONObject message, Context context,
      Intent intent, int senderId, long timeStamp, int messageId)
      throws JSONException, RuntimeException {
    ChatMessageEntry entry = new ChatMessageEntry(message);
    DbHelper.getInstance().saveChatRecord(new ExtendedItem(senderId,
        entry.getGroupId(), entry.getFromUserName(), messageId,
        timeStamp, entry.getCreateTime(), MessageType.IMG,
        "", entry.getContent(),
        entry.getFromAvatar(), entry.getExtra(), MediaStatus.SUCCESS.getCode()));
    new ExamSelectionRequest(entry.getGroupId(), 2).execute();
    DbHelper.getInstance().addOutgoingMessage(entry.getGroupId(), timeStamp,
        entry.getCreateTime(), "", true);
    DbHelper.getInstance().deleteBlockedItem(entry.getGroupId());
    LocalBroadcastManager
    .getInstance(context)
    .sendBroadcast(
        GroupChatActivity.createMessageIntent(senderId,
            entry.getGroupId(), timeStamp).setAction(
                "new_dd_message"));
    if (!this.isChatScreenShowing(context)) {
      GroupInfo groupInfo = DbHelper.getInstance().getGroup(
          entry.getGroupId());
      if (null != groupInfo) {
        PendingIntent contentIntent = PendingIntent.getActivity(
            context,
            0,
            GroupChatActivity
            .createIntent(context, groupInfo.getId(),
                groupInfo.getGroupId(), groupInfo.getName())
                .addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .setAction(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER),
                    PendingIntent.FLAG_CANCEL_CURRENT);

        this.showChatNotification(
            context, groupInfo.getName(), "",
            contentIntent, 10001);
      }
    }
  }

  /**
   * Audio keeps the content in the first slot like text, but is saved with status DOWNLOADING
   * rather than SUCCESS. The conversation text and the notification body are empty, as for images.
   */
  private void handleAudioMessage(JSONObject message, Context context,
      Intent intent, int senderId, long timeStamp, int messageId)
      throws JSONException, RuntimeException {
    ExtendedRecordItem entry = new ExtendedRecordItem(message);
    DbHelper.getInstance().saveChatRecord(new ExtendedItem(senderId,
        entry.getGroupId(), entry.getFromUserName(), messageId,
        timeStamp, entry.getCreateTime(), MessageType.AUDIO,
        entry.getContent(), "",
        entry.getFromAvatar(), entry.getExtra(),
        MediaStatus.DOWNLOADING.getCode()));
    new ExamSelectionRequest(entry.getGroupId(), 2).execute();
    DbHelper.getInstance().addOutgoingMessage(entry.getGroupId(),
        timeStamp, entry.getCreateTime(),
        "", true);
    DbHelper.getInstance().deleteBlockedItem(entry.getGroupId());
    LocalBroadcastManager
    .getInstance(context)
    .sendBroadcast(
        GroupChatActivity.createMessageIntent(senderId,
            entry.getGroupId(), timeStamp).setAction(
                "new_dd_message"));
    if (!this.isChatScreenShowing(context)) {
      GroupInfo groupInfo = DbHelper.getInstance().getGroup(
          entry.getGroupId());
      if (null != groupInfo) {
        PendingIntent contentIntent = PendingIntent.getActivity(
            context,
            0,
            GroupChatActivity
            .createIntent(context, groupInfo.getId(),
                groupInfo.getGroupId(), groupInfo.getName())
                .addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .setAction(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER),
                    PendingIntent.FLAG_CANCEL_CURRENT);

        this.showChatNotification(
            context, groupInfo.getName(), "",
            contentIntent, 10001);
      }
    }
  }

  /**
   * System messages carry group details, so the group is saved first, before the record that
   * refers to it. This path uses the shorter ExtendedItem form without avatar or extra and calls
   * addOutgoingMessageDefault. It never shows a notification.
   */
  private void handleSystemMessage(JSONObject message, Context context,
      Intent intent, int senderId, long timeStamp, int messageId)
      throws JSONException, RuntimeException {
    ChatRecordBase entry = new ChatRecordBase(message);
    GroupInfo group = new GroupInfo(entry.getGroupId(),
        entry.getGroupName(), entry.getFromUserName());
    DbHelper.getInstance().saveGroup(group);
    new ExamSelectionRequest(entry.getGroupId(), 2).execute();
    DbHelper.getInstance().saveChatRecord(new ExtendedItem(senderId,
        entry.getGroupId(), entry.getFromUserName(), messageId,
        timeStamp, entry.getCreateTime(), MessageType.SYSTEM,
        entry.getContent(), "",
        "", MediaStatus.SUCCESS.getCode()));
    DbHelper.getInstance().addOutgoingMessageDefault(entry.getGroupId(),
        timeStamp, entry.getCreateTime(), entry.getContent());
    DbHelper.getInstance().deleteBlockedItem(entry.getGroupId());
    LocalBroadcastManager
    .getInstance(context)
    .sendBroadcast(
        GroupChatActivity.createMessageIntent(senderId,
            entry.getGroupId(), timeStamp).setAction(
                "new_dd_message"));
  }

  private void handleUnknownMessage(JSONObject message, Context context,
      Intent intent, int senderId, long timeStamp, int messageId)
      throws JSONException, RuntimeException {
    // Unrecognised types are saved through saveMessage as a ScheduleItem addressed to the
    // logged-in user. It keeps the whole payload from message.toString() beside the readable
    // content, and like system messages it only broadcasts, with no notification.
    IncompatibleChatRecord entry = new IncompatibleChatRecord(message);
    DbHelper
    .getInstance()
    .saveMessage(
        new ScheduleItem(senderId, AppManager.getInstance()
            .getUserInfo().getId(), messageId, timeStamp, entry
            .getCreateTime(), MessageType.UNKNOWN, entry.getContent(),
            message.toString(), MediaStatus.SUCCESS.getCode()));
    new ExamSelectionRequest(entry.getGroupId(), 2).execute();
    DbHelper.getInstance().addOutgoingMessageDefault(entry.getGroupId(),
        timeStamp, entry.getCreateTime(), entry.getContent());
    DbHelper.getInstance().deleteBlockedItem(entry.getGroupId());
    LocalBroadcastManager
    .getInstance(context)
    .sendBroadcast(
        GroupChatActivity.createMessageIntent(senderId,
            entry.getGroupId(), timeStamp).setAction(
                "new_dd_message"));
  }

  /**
   * Passes both activity class names to SessionHelper.isTopActivity. When it returns true the
   * handlers skip the notification and rely only on the new_dd_message broadcast.
   */
  private boolean isChatScreenShowing(Context context) {
    return SessionHelper.isTopActivity(context,
        MainActivity.class.getName(), GroupChatActivity.class.getName());
  }

  /**
   * Posts a notification titled with the group name on channel new_ddys_msg, unless the account
   * status suppresses it.
   */
  private void showChatNotification(Context context, String from,
      String content, PendingIntent pendingIntent, int notificationId) {
    int status = AppManager.getInstance().getUserInfo()
        .getDataStore().getStatus();
    // no notification for these account states
    switch (status) {
      case 2:
      case 3:
      case 4:
        return;
    }

    // The user alert runs only after the status check, so suppressed states get neither the alert
    // nor the notification.
    AppUtils.alertUser(context);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(
        context, "new_ddys_msg");
    // With a null PendingIntent the notification is still posted; tapping it simply opens nothing.
    if (null != pendingIntent) {
      builder.setContentIntent(pendingIntent);
    }
    Bitmap largeLauncher = BitmapFactory.decodeResource(
        context.getResources(), R.drawable.super_small_logo);
    builder.setTicker(from);
    builder.setContentTitle(from);
    builder.setContentText(content.replaceAll("", ""));
    builder.setSmallIcon(R.drawable.small_logo2);
    builder.setLargeIcon(largeLauncher);
    // Auto-cancel dismisses the notification once the user taps it.
    builder.setAutoCancel(true);
    builder.setWhen(System.currentTimeMillis());
    //add flags.
    Notification notification = builder.build();
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    NotificationManager notificationManager = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);
    // If getSystemService returns null, nothing is posted and no error is raised.
    if (null != notificationManager) {
      // On API 26 and later a notification on a channel that does not exist is not shown, so the
      // channel is created on first use, before notify. Later calls find it and skip creation.
      // Because a channel's importance, vibration and lights cannot be changed by code after
      // creation, these LOW, silent settings stay as first created.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
         && null == notificationManager.getNotificationChannel(
             "new_ddys_msg")){
        String channerId = "new_ddys_msg";
        NotificationChannel channel =
          new NotificationChannel(channerId, "update",
                  NotificationManager.IMPORTANCE_LOW);
        channel.enableVibration(false);
        channel.enableLights(false);
        notificationManager.createNotificationChannel(channel);
      }
      notificationManager.notify(notificationId, builder.build());
    }
  }
}
