package com.lanmelix.mobdoc.doc.request;

/**
 * doctor/quickreply/list
 * 常用快捷回复列表
 */
public class QuickReplyRequest extends QuickReplyListRequest {
}
