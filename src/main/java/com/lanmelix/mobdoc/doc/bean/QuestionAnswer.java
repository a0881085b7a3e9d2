/*
 * Holds one question and its answer read from JSON, where the keys questionContent and
 * answerContent feed question and answer; absent keys give empty text and id 0.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答. <br/>
 */
public class QuestionAnswer {
    private long id;
    private String question;
    private String answer;

    public QuestionAnswer(JSONObject json) throws JSONException {
        this.id = json.optLong("id", 0);
        this.question = json.optString("questionContent", "");
        this.answer = json.optString("answerContent", "");
    }

    public long getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
