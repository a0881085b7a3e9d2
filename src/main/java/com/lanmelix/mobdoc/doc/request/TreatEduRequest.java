/*
 * Education list request by type; createTypeThree is a shorthand for type 3.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * doctor/education/list
 * 我的提醒宣教(类型 3)
 */
public class TreatEduRequest extends TreatEducationListRequest {

    public TreatEduRequest(int type) {
        super(type);
    }

    public static TreatEduRequest createTypeThree() {
        return new TreatEduRequest(3);
    }
}
