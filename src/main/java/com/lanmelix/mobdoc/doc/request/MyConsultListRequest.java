/*
 * Consultation list request forwarding its myOnly flag unchanged to ConsultationListRequest.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * doctor/consultation/list
 * 我回答的咨询列表(my = 1)
 */
public class MyConsultListRequest extends ConsultationListRequest {

    public MyConsultListRequest(boolean myOnly) {
        super(myOnly);
    }
}
