/*
 * Reuses the exam template list request unchanged, except that each item is built as a
 * SwipExamTemplate. Callers receive ExamTemplate references whose runtime type is the subtype.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ExamTemplate;
import com.lanmelix.mobdoc.doc.bean.SwipExamTemplate;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipExamTemplateListRequest extends ExamTemplateListRequest4 {

    @Override
    protected ExamTemplate parseItem(JSONObject object) throws JSONException {
        return parseTemplate(object);
    }

    @Override
    protected ExamTemplate parseTemplate(JSONObject object) throws JSONException {
        return new SwipExamTemplate(object);
    }
}
