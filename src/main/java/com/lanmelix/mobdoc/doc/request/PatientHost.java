package com.lanmelix.mobdoc.doc.request;

/**
 * 添加患者页面的宿主, 显示请求进度
 */
public interface PatientHost extends RequestTag {
}
