package com.lanmelix.mobdoc.doc.bean;

/**
 * 聊天记录: a chat message in the order the older receiver builds it (sender, receiver, time,
 * message id, type, content, extra, status); it is stored as a ScheduleItem.
 */
public class ChatNote extends ScheduleItem {

	public ChatNote(int senderId, int receiverId, long sendTime, long messageId, MessageType type, String content,
					String extra, int status) {
		super(senderId, receiverId, (int) messageId, sendTime, sendTime, type, content, extra, status);
	}
}
