package com.lanmelix.mobdoc.doc.request;

/**
 * 能显示请求进度的宿主界面
 */
public interface ProgressHost extends RequestTag {
}
