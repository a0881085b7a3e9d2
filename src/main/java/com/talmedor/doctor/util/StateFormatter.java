/*
 * Maps each InquiryStatus to its display label. Null, or a status without a case, gives an empty
 * string, so callers can show the result without checking it first.
 */
package com.talmedor.doctor.util;

import com.talmedor.doctor.bean.InquiryStatus;

/**
 * 问诊状态的显示文字
 */
public class StateFormatter {

    public static String format(InquiryStatus status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case NEW:
                return "新问诊";
            case OPENING:
                return "待接诊";
            case OCCUPIED:
                return "已被接诊";
            case DOING:
                return "问诊中";
            case CLOSED:
                return "已结束";
            default:
                return "";
        }
    }
}
