/*
 * Lists candidate exam templates by reusing ExamTemplatePatientListRequest with 0, then overriding
 * its parsing, path and body.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TreatExam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 获取备选的检查模板列表
 */
public class ExamTemplateListRequest2 extends ExamTemplatePatientListRequest {

    @Override
    protected TreatExam parseItem(JSONObject json) throws JSONException {
        return parseExamTemplate(json);
    }

    public ExamTemplateListRequest2() {
        super(0);
    }

    @Override
    protected TreatExam parseExamTemplate(JSONObject itemObj) throws JSONException {
        return new TreatExam(itemObj);
    }

    @Override
    protected String getPath() {
        return "exam-template/list";
    }

    /**
     * Left empty, so this request adds no body fields.
     */
    @Override
    public void fillData(JSONObject json) throws JSONException {
    }

}
