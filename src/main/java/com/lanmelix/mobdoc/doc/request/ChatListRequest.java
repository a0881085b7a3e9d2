package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;

/**
 * 从本地数据库读出的与一个患者的聊天消息列表
 */
public abstract class ChatListRequest extends BaseDataRequest<ScheduleItem> {

    /**
     * 会话的对方
     */
    public abstract Patient getPatient();
}
