/*
 * Receives broadcasts that carry a chat SDK EMMessage, reads its text body as JSON and dispatches
 * on the "msgType" field to one handler per message type. Most handlers follow the same sequence:
 * build a ChatNote from the sender to the logged-in account, save it, update and refresh that
 * sender's conversation, send the local "new_dd_message" broadcast, then post a status-bar
 * notification through showNotification unless MainActivity or ChatActivity is on top. The time
 * handed to every handler is the device clock at receipt. Parse, type and database errors are
 * caught and logged in onReceive, so a bad message is dropped quietly.
 */
package com.lanmelix.mobdoc.doc.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.data.ChatDataManager;
import com.lanmelix.mobdoc.doc.activity.ChatActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.AppointmentMessage;
import com.lanmelix.mobdoc.doc.bean.AudioMessage;
import com.lanmelix.mobdoc.doc.bean.ChatNote;
import com.lanmelix.mobdoc.doc.bean.ExamMessage;
import com.lanmelix.mobdoc.doc.bean.ImageMessage;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.ResultMessage;
import com.lanmelix.mobdoc.doc.bean.SendStatus;
import com.lanmelix.mobdoc.doc.bean.TextMessage;
import com.lanmelix.mobdoc.doc.request.ApplyRelationship;
import com.lanmelix.mobdoc.doc.request.FetchUserInfo;
import com.lanmelix.mobdoc.doc.util.ActivityUtils;
import com.lanmelix.mobdoc.doc.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgReceiver extends BroadcastReceiver {

	/**
	 * 文本消息
	 * @param json 消息体json化对象
	 * @param sender_id 发送者id
	 */
	public void onTxtMessage(JSONObject json, Context context, Intent intent, int sender_id, long send_time) {
		TextMessage message = new TextMessage(json);
		
		// The sender becomes the note's source and the logged-in account its receiver; text goes
		// in the content slot, the media slot stays empty, and the status is SUCCESS because there
		// is nothing to download.
		ChatNote note = new ChatNote(sender_id, AppManager.getInstance().getAccount().getUserId(), send_time, message.getMessageId(),
				MessageType.TXT, message.getContent(), "", SendStatus.SUCCESS.getCode());

		// The note is stored before the conversation is updated, so a refreshed conversation can
		// already see it.
		ChatDataManager.getInstance().saveChatNote(note);
		
		// The conversation preview for plain text is the message text itself.
		ChatDataManager.getInstance().updateConversation(sender_id, send_time, message.getMessageId(), message.getContent(), true);
		ChatDataManager.getInstance().refreshConversation(sender_id);
		
		// Sent before the top-activity check, so open screens that listen for this action refresh
		// even when the notification below is suppressed.
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("new_dd_message").putExtra("sender_id", sender_id).putExtra("time_tag", send_time));
		
		// While the doctor is on the main or chat screen, the message is shown in the app and no
		// status-bar notification is posted.
		if (ActivityUtils.isTopActivity(MainActivity.class.getName(), context) || ActivityUtils.isTopActivity(ChatActivity.class.getName(), context)) return;
		
		// Every handler uses request code 101 and the same target, so FLAG_CANCEL_CURRENT replaces
		// the previous PendingIntent and a tap opens the chat with the latest sender;
		// FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing ChatActivity in the task.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				context,
				101, 
				new Intent(context, ChatActivity.class)
					.putExtra("chat_patient", sender_id)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
					.setAction(Intent.ACTION_MAIN)
					.addCategory(Intent.CATEGORY_LAUNCHER), 
				PendingIntent.FLAG_CANCEL_CURRENT);
		
		// Every handler uses notification id 10001, so each new message replaces the earlier
		// notification instead of stacking.
		showNotification(context, "消息", message.getContent(), pendingIntent, 10001);
		
	}

	/**
	 * 图片消息
	 * @param json 消息体json化对象
	 * @param sender_id 发送者id
	 */
	public void onImgMessage(JSONObject json, Context context, Intent intent, int sender_id, long send_time) {
		ImageMessage message = new ImageMessage(json);
		
		// For images the content slot stays empty and the URL goes in the media slot.
		ChatNote note = new ChatNote(sender_id, AppManager.getInstance().getAccount().getUserId(), send_time, message.getMessageId(),
				MessageType.IMG, "", message.getUrl(), SendStatus.SUCCESS.getCode());

		ChatDataManager.getInstance().saveChatNote(note);
		
		// The preview shows the fixed label "[图片]" rather than the URL.
		ChatDataManager.getInstance().updateConversation(sender_id, send_time, message.getMessageId(), "[图片]", true);
		ChatDataManager.getInstance().refreshConversation(sender_id);
		
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("new_dd_message").putExtra("sender_id", sender_id).putExtra("time_tag", send_time));
		
		if (ActivityUtils.isTopActivity(MainActivity.class.getName(), context) || ActivityUtils.isTopActivity(ChatActivity.class.getName(), context)) return;
		
		PendingIntent pendingIntent = PendingIntent.getActivity(
				context,
				101, 
				new Intent(context, ChatActivity.class)
					.putExtra("chat_patient", sender_id)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
					.setAction(Intent.ACTION_MAIN)
					.addCategory(Intent.CATEGORY_LAUNCHER), 
				PendingIntent.FLAG_CANCEL_CURRENT);
		
		// The notification body shows the image URL.
		showNotification(context, "[图片]", message.getUrl(), pendingIntent, 10001);
	}
	
	/**
	 * 语音消息
	 * @param json 消息体json化对象
	 * @param sender_id 发送者id
	 */
	public void onAudioMessage(JSONObject json, Context context, Intent intent, int sender_id, long send_time) {
		AudioMessage message = new AudioMessage(json);
		
		// Unlike text and images, audio notes start with DOWNLOADING status.
		ChatNote note = new ChatNote(sender_id, AppManager.getInstance().getAccount().getUserId(), send_time, message.getMessageId(),
				MessageType.AUDIO, message.getContent(), "", SendStatus.DOWNLOADING.getCode());

		ChatDataManager.getInstance().saveChatNote(note);
		
		ChatDataManager.getInstance().updateConversation(sender_id, send_time, message.getMessageId(), "[语音]", true);
		ChatDataManager.getInstance().refreshConversation(sender_id);
		
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("new_dd_message").putExtra("sender_id", sender_id).putExtra("time_tag", send_time));
		
		if (ActivityUtils.isTopActivity(MainActivity.class.getName(), context) || ActivityUtils.isTopActivity(ChatActivity.class.getName(), context)) return;
		
		PendingIntent pendingIntent = PendingIntent.getActivity(
				context,
				101, 
				new Intent(context, ChatActivity.class)
					.putExtra("chat_patient", sender_id)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
					.setAction(Intent.ACTION_MAIN)
					.addCategory(Intent.CATEGORY_LAUNCHER), 
				PendingIntent.FLAG_CANCEL_CURRENT);
		
		showNotification(context, "[语音]", message.getContent(), pendingIntent, 10001);
	}
	
	/**
	 * 视频消息
	 * @param json 消息体json化对象
	 * @param sender_id 发送者id
	 */
	public void onVideoMessage(JSONObject json, Context context, Intent intent, int sender_id, long send_time) {
	}
	
	/**
	 * 问卷消息
	 * @param json 消息体json化对象
	 * @param sender_id 发送者id
	 */
	public void onExamMessage(JSONObject json, Context context, Intent intent, int sender_id, long send_time) {
		ExamMessage message = new ExamMessage(json);
		
		// The note keeps the whole raw payload JSON in the slot where image notes keep their URL,
		// with empty text content.
		ChatNote note = new ChatNote(sender_id, AppManager.getInstance().getAccount().getUserId(), send_time, message.getMessageId(),
				MessageType.EXAM, "", json.toString(), SendStatus.SUCCESS.getCode());

		ChatDataManager.getInstance().saveChatNote(note);
		
		// For a questionnaire titled "Sleep" the preview becomes "调查问卷 : Sleep".
		ChatDataManager.getInstance().updateConversation(sender_id, send_time, message.getMessageId(), String.format("调查问卷 : %s", message.getTitle()), true);
		ChatDataManager.getInstance().refreshConversation(sender_id);
		
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("new_dd_message").putExtra("sender_id", sender_id).putExtra("time_tag", send_time));
		
		if (ActivityUtils.isTopActivity(MainActivity.class.getName(), context) || ActivityUtils.isTopActivity(ChatActivity.class.getName(), context)) return;
		
		PendingIntent pendingIntent = PendingIntent.getActivity(
				context,
				101, 
				new Intent(context, ChatActivity.class)
					.putExtra("chat_patient", sender_id)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
					.setAction(Intent.ACTION_MAIN)
					.addCategory(Intent.CATEGORY_LAUNCHER), 
				PendingIntent.FLAG_CANCEL_CURRENT);
		
		showNotification(context, "[调查问卷]", message.getTitle(), pendingIntent, 10001);
	}
	
	/**
	 * 结果消息
	 * @param json 消息体json化对象
	 * @param sender_id 发送者id
	 */
	public void onResultMessage(JSONObject json, Context context, Intent intent, int sender_id, long send_time) {
		ResultMessage message = new ResultMessage(json);
		
		// Stored the same way as questionnaires: empty text and the raw payload JSON in the media
		// slot.
		ChatNote note = new ChatNote(sender_id, AppManager.getInstance().getAccount().getUserId(), send_time, message.getMessageId(),
				MessageType.RESULT, "", json.toString(), SendStatus.SUCCESS.getCode());

		ChatDataManager.getInstance().saveChatNote(note);
		
		// The preview is the title prefixed with "检查结果 : ".
		ChatDataManager.getInstance().updateConversation(sender_id, send_time, message.getMessageId(), String.format("检查结果 : %s", message.getTitle()), true);
		ChatDataManager.getInstance().refreshConversation(sender_id);
		
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("new_dd_message").putExtra("sender_id", sender_id).putExtra("time_tag", send_time));
		
		if (ActivityUtils.isTopActivity(MainActivity.class.getName(), context) || ActivityUtils.isTopActivity(ChatActivity.class.getName(), context)) return;
		
		PendingIntent pendingIntent = PendingIntent.getActivity(
				context,
				101, 
				new Intent(context, ChatActivity.class)
					.putExtra("chat_patient", sender_id)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
					.setAction(Intent.ACTION_MAIN)
					.addCategory(Intent.CATEGORY_LAUNCHER), 
				PendingIntent.FLAG_CANCEL_CURRENT);
		
		showNotification(context, "[检查结果]", message.getTitle(), pendingIntent, 10001);
	}
	
	/**
	 * 预约消息
	 * @param json 消息体json化对象
	 * @param sender_id 发送者id
	 */
	public void onAppointmentMessage(JSONObject json, Context context, Intent intent, int sender_id, long send_time) {
		AppointmentMessage message = new AppointmentMessage(json);
		
		// Appointment notes keep both the content text and the raw JSON, and start in DOWNLOADING
		// status.
		ChatNote note = new ChatNote(sender_id, AppManager.getInstance().getAccount().getUserId(), send_time, message.getMessageId(),
				MessageType.APPOINTMENT, message.getContent(), json.toString(), SendStatus.DOWNLOADING.getCode());

		ChatDataManager.getInstance().saveChatNote(note);
		
		ChatDataManager.getInstance().updateConversation(sender_id, send_time, message.getMessageId(), "[患者预约]", true);
		ChatDataManager.getInstance().refreshConversation(sender_id);
		
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("new_dd_message").putExtra("sender_id", sender_id).putExtra("time_tag", send_time));
		
		if (ActivityUtils.isTopActivity(MainActivity.class.getName(), context) || ActivityUtils.isTopActivity(ChatActivity.class.getName(), context)) return;
		
		PendingIntent pendingIntent = PendingIntent.getActivity(
				context,
				101, 
				new Intent(context, ChatActivity.class)
					.putExtra("chat_patient", sender_id)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
					.setAction(Intent.ACTION_MAIN)
					.addCategory(Intent.CATEGORY_LAUNCHER), 
				PendingIntent.FLAG_CANCEL_CURRENT);
		
		showNotification(context, "[患者预约]", message.getContent(), pendingIntent, 10001);
	}
	
	/**
	 * 文件消息
	 * @param json 消息体json化对象
	 * @param sender_id 发送者id
	 */
	public void onFileMessage(JSONObject json, Context context, Intent intent, int sender_id, long send_time) {
	}
	
	/**
	 * 好友申请消息
	 * @param json 消息体json化对象
	 * @param sender_id 发送者id
	 */
	public void onRelationshipMessage(JSONObject json, Context context, Intent intent, int sender_id, long send_time) {
		// A missing "content" field gives empty remarks instead of an exception.
		String remarks = json.optString("content", "");
		
		// onReceive passes only digit strings here, so sender_id is never negative and this check
		// drops only id 0.
		if(sender_id < 1) return;

		// This path saves no note and sends no broadcast or notification; it only runs the
		// ApplyRelationship request with the remarks and refreshes the conversation.
		new ApplyRelationship(sender_id, remarks).execute();
		ChatDataManager.getInstance().refreshConversation(sender_id);
	}
	
	/**
	 * 系统消息
	 * @param json 消息体json化对象
	 * @param sender_id 发送者id
	 */
	public void onSystemMessage(JSONObject json, Context context, Intent intent, int sender_id, long send_time) {
		// System messages are parsed with the same TextMessage class as plain text.
		TextMessage message = new TextMessage(json);
		
		ChatNote note = new ChatNote(sender_id, AppManager.getInstance().getAccount().getUserId(), send_time, message.getMessageId(),
				MessageType.SYSTEM, message.getContent(), "", SendStatus.SUCCESS.getCode());

		ChatDataManager.getInstance().saveChatNote(note);
		
		// Uses the separate system-conversation update, which takes no trailing flag, and prefixes
		// the preview with "系统消息：".
		ChatDataManager.getInstance().updateSystemConversation(sender_id, send_time, message.getMessageId(), String.format("系统消息：%s", message.getContent()));
		ChatDataManager.getInstance().refreshConversation(sender_id);
		
		// System messages never post a notification; the broadcast is their only signal to the UI.
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("new_dd_message").putExtra("sender_id", sender_id).putExtra("time_tag", send_time));
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// The SDK message travels as a Parcelable extra under this key.
			EMMessage currentMessage = (EMMessage) intent.getParcelableExtra("new_emc_message_in_dd_doctor");
		
			// A broadcast without the extra is ignored.
			if (currentMessage == null) return;

			String sender = currentMessage.getFrom();
			
	        // Only TXT SDK messages are handled, because every app message type is encoded as JSON
	        // inside a text body; other SDK types are ignored.
	        if (currentMessage.getType() == EMMessage.Type.TXT) {
	        	
	            String content_json_str = ((TextMessageBody) currentMessage.getBody()).getMessage();
	            // Thrown as JSONException so the JSON catch below logs it.
	            if(content_json_str == null) throw new JSONException("content is a null object");
			    LogUtil.debug("chat", content_json_str);

	            if (sender == null) throw new JSONException("sender is a null object");
	            // "1024" passes and parses to 1024, while "u1024" is rejected here; a digit string
	            // past int range such as "3000000000" passes the regex, but parseInt throws
	            // NumberFormatException, which the IllegalArgumentException catch logs.
	            if(!sender.matches("\\d+")) throw new RuntimeException("sender not int type");
			    int sender_id = Integer.parseInt(sender);

				LogUtil.debug("chat", String.format("sender : %s", sender));
				
				JSONObject content_json = new JSONObject(content_json_str);
				// A missing "msgType" becomes "", and valueOf throws IllegalArgumentException for
				// that or for any unknown name, so the message is logged and dropped.
				MessageType msg_type = MessageType.valueOf(content_json.optString("msgType", ""));

				// For a sender not yet stored as a patient, their profile is fetched, except for
				// relationship requests.
				if (msg_type != MessageType.RELATIONSHIP && !ChatDataManager.getInstance().hasPatient(sender_id)) new FetchUserInfo(sender_id).execute();
				
				// The device time at receipt, not a time from the payload, orders the note and the
				// conversation.
				long send_time = System.currentTimeMillis();
				
				switch(msg_type) {
					case TXT:
						onTxtMessage(content_json, context, intent, sender_id, send_time);
						break;
					case IMG:
						onImgMessage(content_json, context, intent, sender_id, send_time);
						break;
					case AUDIO:
						onAudioMessage(content_json, context, intent, sender_id, send_time);
						break;
					case VIDEO:
						onVideoMessage(content_json, context, intent, sender_id, send_time);
						break;
					case EXAM:
						onExamMessage(content_json, context, intent, sender_id, send_time);
						break;
					case RESULT:
						onResultMessage(content_json, context, intent, sender_id, send_time);
						break;
					case APPOINTMENT:
						onAppointmentMessage(content_json, context, intent, sender_id, send_time);
						break;
					case FILE:
						onFileMessage(content_json, context, intent, sender_id, send_time);
						break;
					case RELATIONSHIP:
						onRelationshipMessage(content_json, context, intent, sender_id, send_time);
						break;
					case SYSTEM:
						onSystemMessage(content_json, context, intent, sender_id, send_time);
						break;
				}
	        }
		} catch (JSONException e) {
			LogUtil.error(String.format("推送接收器内json异常： %s", e.getLocalizedMessage()));
		} catch (IllegalArgumentException e) {
			LogUtil.error(String.format("推送接收器内不兼容消息类型异常： %s", e.getLocalizedMessage()));
		} catch (SQLiteException e) {
			LogUtil.error(String.format("推送接收器内数据库操作异常： %s", e.getLocalizedMessage()));
		} catch (RuntimeException e) {
			LogUtil.error(String.format("推送接收器内RuntimeException : %1$s", e.getLocalizedMessage()));
		}
	}

	/**
	 * Posts a single status-bar notification unless the account's notify mode suppresses it; null
	 * pendingIntent is allowed, though every caller here passes one.
	 */
	private void showNotification(Context context, String title, String content, PendingIntent pendingIntent, int notificationId) {
		// notify modes 2, 3 and 4 show no notification
		switch (AppManager.getInstance().getAccount().getSettings().getNotifyMode()) {
		case 2:
		case 3:
		case 4:
			return;
		}
		
		// Runs only after the mode check, so modes 2, 3 and 4 get neither the alert nor a
		// notification.
		ActivityUtils.alert(context);
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

		if (pendingIntent != null) mBuilder.setContentIntent(pendingIntent);

		// The large icon is decoded from resources on each call.
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.super_small_logo);
		mBuilder.setTicker(title);
		mBuilder.setContentTitle(title);
		// Emoji tokens with exactly three digits are hidden: "hi[ex_012]" shows as "hi[表情]", while
		// "[ex_12]" is left unchanged.
		mBuilder.setContentText(content.replaceAll("\\[ex_(\\d{3})]", "[表情]"));
		mBuilder.setSmallIcon(R.drawable.small_logo2);
		mBuilder.setLargeIcon(bmp);

		// The notification is dismissed when tapped.
		mBuilder.setAutoCancel(true);
		mBuilder.setWhen(System.currentTimeMillis());
		
		mBuilder.build().flags |= Notification.FLAG_AUTO_CANCEL;

		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting with an id already in use updates the existing notification.
		nm.notify(notificationId, mBuilder.build());
	}
	
}
