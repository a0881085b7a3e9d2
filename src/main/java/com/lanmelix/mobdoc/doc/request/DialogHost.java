package com.lanmelix.mobdoc.doc.request;

/**
 * 能提示请求失败的宿主界面
 */
public interface DialogHost extends RequestContext {
}
