/*
 * Exam-template picker that swaps in ExamTemplateListRequest3, which takes no disease ID.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.request.ExamTemplateListRequest;
import com.lanmelix.mobdoc.doc.request.ExamTemplateListRequest3;

public class ComExamFragment2 extends ComChatExamFragment implements AdapterView.OnItemClickListener {

    @Override
    protected ExamTemplateListRequest createRequest() {
        return createSecondExamRequest();
    }

    protected ExamTemplateListRequest3 createSecondExamRequest() {
        final ExamTemplateListRequest3 request = new ExamTemplateListRequest3();
        // Without this, replacing the parent's createRequest would leave the fragment unregistered
        // for load-state callbacks.
        request.addStateListener(this);
        return request;
    }

}
