package com.lanmelix.mobdoc.doc.request;

/**
 * doctor/chemo-template/list
 * 化疗模板列表
 */
public class ChmModel extends ChemoTemplateListRequest {
}
