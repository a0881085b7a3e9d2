package com.lanmelix.mobdoc.doc.request;

/**
 * 放疗模板列表
 */
public class RadioTemplateSource extends RadioTemplateListRequest {
}
