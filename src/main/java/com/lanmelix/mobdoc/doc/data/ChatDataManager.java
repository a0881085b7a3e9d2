package com.lanmelix.mobdoc.doc.data;

import com.lanmelix.mobdoc.doc.db.DbManager;

/**
 * 聊天相关的本地数据, 与 {@link DbManager} 读同一份联系人(患者)数据.
 */
public class ChatDataManager extends DbManager {
}
