/*
 * Static pass-through: callers hand over a ScheduleItem, and nothing else happens here.
 */
package com.lanmelix.mobdoc.doc.util;

import com.lanmelix.mobdoc.doc.bean.ScheduleItem;

/**
 * 化疗进度确认: 确认执行子任务并更新对应的消息(由 {@link SessionHelper#submitProgress(ScheduleItem)} 完成).
 */
public final class ProgressUtil {

	private ProgressUtil() {
	}

	public static void submitProgress(ScheduleItem item) {
		SessionHelper.submitProgress(item);
	}
}
