/*
 * Extends a schedule item with a title key, a subtitle and an optional second remark. The same two
 * fields are also read through group-chat accessors, where the title key doubles as sender name
 * and the subtitle as avatar.
 */
package com.lanmelix.mobdoc.doc.bean;

public class ExtendedItem extends ScheduleItem {
	private String title3;
	private String subtitle;

	private String remark2;

	public ExtendedItem(int id, int userId, String titleKey, int status, long createTime, long executeTime,
						MessageType type, String title, String remark, String subtitle, int priority) {
		super(id, userId, status, createTime, executeTime, type, title, remark, priority);
		title3 = titleKey;
		this.subtitle = subtitle;
	}

	/**
	 * The twelve-argument form delegates to the other constructor and then sets remark2, which
	 * otherwise stays null.
	 */
	public ExtendedItem(int id, int userId, String titleKey, int status, long createTime, long executeTime,
						MessageType type, String title, String remark, String subtitle, String remark2, int priority) {
		this(id, userId, titleKey, status, createTime, executeTime, type, title, remark, subtitle, priority);
		this.remark2 = remark2;
	}

	/**
	 * Returns the titleKey constructor argument, not the title passed to the superclass.
	 */
	public String getTitle2() {
		return title3;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getRemark2() {
		return remark2;
	}

	/**
	 * The sender's name in the group.
	 */
	public String getSenderName() {
		return title3;
	}

	/**
	 * The sender's avatar.
	 */
	public String getAvatar() {
		return subtitle;
	}
}
