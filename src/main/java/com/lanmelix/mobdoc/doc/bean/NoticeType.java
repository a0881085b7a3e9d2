/*
 * Lists the notice kinds; each constant carries its own name as a label that toString returns, so
 * FRIEND_APPLY prints "FRIEND_APPLY".
 */
package com.lanmelix.mobdoc.doc.bean;

/**
 * 提示类型
 */
public enum NoticeType {

    HOME_NOTICE("HOME_NOTICE"),
    COMPLETE_INFO_NOTICE("COMPLETE_INFO_NOTICE"),
    DATA_TRACING_NOTICE("DATA_TRACING_NOTICE"),
    ASK_SERVICE_HINT_NOTICE("ASK_SERVICE_HINT_NOTICE"),
    FRIEND_APPLY("FRIEND_APPLY"),
    CONSULTATION_RECOMMEND("CONSULTATION_RECOMMEND"),
    CONSULTATION_NEW_INQUIRY("CONSULTATION_NEW_INQUIRY");

    private String label;


    private NoticeType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
