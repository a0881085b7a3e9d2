/*
 * Exam-template picker that swaps in ExamTemplateListV2Request, which takes no disease ID.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.request.ExamTemplateListRequest;
import com.lanmelix.mobdoc.doc.request.ExamTemplateListV2Request;

public class ComExamFragment extends ComChatExamFragment implements AdapterView.OnItemClickListener {

    @Override
    protected ExamTemplateListRequest createRequest() {
        return createExamRequest();
    }

    protected ExamTemplateListV2Request createExamRequest() {
        final ExamTemplateListV2Request request = new ExamTemplateListV2Request();
        // Registered here because the parent registers only inside its own createRequest, which
        // this class replaces.
        request.addStateListener(this);
        return request;
    }

}
