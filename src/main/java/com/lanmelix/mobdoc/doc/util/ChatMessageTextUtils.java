/*
 * Turns a ScheduleItem into the one-line summary text shown for a conversation. Title-based
 * sources (TXT, RESULT, EDUCATION, EXAM, APPOINTMENT and any unlisted source) show the title. The
 * other listed sources show a fixed label. A null item, or a null title where the title is used,
 * gives "".
 */
package com.lanmelix.mobdoc.doc.util;

import com.lanmelix.mobdoc.doc.bean.ScheduleItem;

/**
 * 
 * 功能描述：<br/>
 * 整理会话消息摘要text的工具类
 */
public final class ChatMessageTextUtils {

    public static String getMessageSummary(ScheduleItem item) {
        String text = "";
        if (item == null)
            return text;
        switch (item.getSource()) {
            case TXT:
                text = (item.getTitle() == null) ? "" : item.getTitle();
                break;
            case IMG:
                text = "[图片]";
                break;
            case AUDIO:
                text = "[语音]";
                break;
            case RESULT:
            case EDUCATION:
            case EXAM:
                text = (item.getTitle() == null) ? "" : item.getTitle();
                break;
            case FILE:
                text = "[文件]";
                break;
            case INQUIRY_FOR_FRIEND:
                text = "问诊表";
                break;
            case VIDEO:
                text = "[视频]";
                break;
            case PRESCRIPTION_FOR_FRIEND:
                text = "处方笺状态提醒";
                break;
            // No break here, so APPOINTMENT runs into default, which assigns the same title value
            // again.
            case APPOINTMENT:
                text = (item.getTitle() == null) ? "" : item.getTitle();
            default:
                text = (item.getTitle() == null) ? "" : item.getTitle();
                break;
        }
        return text;
    }
}
