package com.lanmelix.mobdoc.doc.request;

/**
 * 治疗项目(宣教、问卷)选择页的列表请求
 */
public interface TreatListRequest {
    void execute();
}
