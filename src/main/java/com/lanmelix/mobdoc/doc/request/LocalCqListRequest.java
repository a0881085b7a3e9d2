package com.lanmelix.mobdoc.doc.request;

/**
 * 本地患者分组列表, 供患者选择列表使用; 子类在取出后过滤组内患者
 */
public class LocalCqListRequest extends LocalPatientGroupListRequest {
}
