/*
 * A ChatApplyRequest variant whose only change is reporting "QUESTION_ADVICE" as its name.
 */
package com.lanmelix.mobdoc.doc.request;

public class QuestionAdviceRequest extends ChatApplyRequest {
    public QuestionAdviceRequest(RequestContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "QUESTION_ADVICE";
    }
}
