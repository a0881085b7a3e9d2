/*
 * Fetches the answers to one consultation question by id and returns them as a list of
 * ConsultComment; the first constructor leaves the tag null.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ConsultComment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取问题的回答列表
 */
public class QuestionAnswersRequest extends BaseApiRequest {

    private int questionId;

    public QuestionAnswersRequest(int queId, RequestContext context, ResponseListener<? super List<ConsultComment>> listener) {
        this(context, null, listener, queId);
    }

    public QuestionAnswersRequest(RequestContext context, RequestTag tag, ResponseListener<? super List<ConsultComment>> listener,
                                  int questionId) {
        super(1, context, tag, listener, true, true);
        this.questionId = questionId;
    }

    @Override
    protected String getPath() {
        return "doctor/consultation/get-answers";
    }

    @Override
    public void fillData(JSONObject params) throws JSONException {
        params.put("questionId", questionId);
    }

    @Override
    protected Object parseObject(JSONObject context) throws JSONException {
        return parseAnswers(context);
    }

    /**
     * Builds the answers from the "dataList" array. A missing array gives an empty list, and
     * elements that are not JSON objects are skipped. For example, [{...}, 5, {...}] yields two
     * answers, in order.
     */
    protected List<ConsultComment> parseAnswers(JSONObject result) throws JSONException {
        JSONArray array = result.optJSONArray("dataList");
        int count = array == null ? 0 : array.length();
        // Sized to the array length, so the list does not grow while it is filled.
        List<ConsultComment> answers = new ArrayList<ConsultComment>(count);
        JSONObject item;
        if (array != null) {
            for (int index = 0; index < count; index++) {
                item = array.optJSONObject(index);
                if (item != null) {
                    answers.add(new ConsultComment(item));
                }
            }
        }
        return answers;
    }
}
