/*
 * Same education picker as its parent but loads EducationListRequest, which takes no disease ID,
 * so no arguments are read.
 */
package com.lanmelix.mobdoc.doc.fragment;

import com.lanmelix.mobdoc.doc.request.EducationListRequest;
import com.lanmelix.mobdoc.doc.request.ListEducationPatientsRequest;

public class ComEduFragment extends ComChatEduFragment {

    @Override
    public ListEducationPatientsRequest createRequest() {
        return new EducationListRequest();
    }
}
