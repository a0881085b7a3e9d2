/*
 * Pages through exam templates at the v2 "doctor/exam-template/list" path and parses each item as
 * an ExamTemplate. Items are created through parseTemplate, so subclasses such as
 * SwipExamTemplateListRequest can return a subtype.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ExamTemplate;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamTemplateListRequest4 extends PagedListRequest<ExamTemplate> {

    public ExamTemplateListRequest4() {
        super(true, true);
    }

    @Override
    protected ExamTemplate parseItem(JSONObject object) throws JSONException {
        return parseTemplate(object);
    }

    protected ExamTemplate parseTemplate(JSONObject object) throws JSONException {
        return new ExamTemplate(object);
    }

    @Override
    protected String getApiVersion() {
        return "v2/";
    }

    @Override
    protected String getPath() {
        return "doctor/exam-template/list";
    }
}
