package com.lanmelix.mobdoc.doc.request;

/**
 * treatment-template/radio/get
 * 读取放疗模板详情, 用来给患者建放疗计划(请求编号 27)
 */
public class PtnRadioLoader extends RadioTemplateGetRequest {

    public PtnRadioLoader(int templateId, ResponseListener<Object> listener) {
        super(templateId, listener);
    }
}
