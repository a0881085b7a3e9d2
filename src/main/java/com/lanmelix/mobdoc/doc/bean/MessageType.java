/*
 * Lists the message kinds, each labelled with its own constant name.
 */
package com.lanmelix.mobdoc.doc.bean;

/**
 * 消息类型
 */
public enum MessageType {

    TXT("TXT"), IMG("IMG"), AUDIO("AUDIO"), VIDEO("VIDEO"), EXAM("EXAM"), EDUCATION("EDUCATION"),
    RESULT("RESULT"), APPOINTMENT("APPOINTMENT"), FILE("FILE"), SYSTEM("SYSTEM"), RELATIONSHIP("RELATIONSHIP"),
    REMOVE_RELATIONSHIP("REMOVE_RELATIONSHIP"), PARAMS("PARAMS"), ARTICLE("ARTICLE"), XINYI("XINYI"),
    TREATMENT_CONFIRM("TREATMENT_CONFIRM"), H5("H5"), DRUG("DRUG"),
    PHARMACY_TXT("PHARMACY_TXT"), PHARMACY_IMG("PHARMACY_IMG"), RED_POINT("RED_POINT"), PHARMACY_OFF("PHARMACY_OFF"),
    INQUIRY_FOR_FRIEND("INQUIRY_FOR_FRIEND"), PRESCRIPTION_FOR_FRIEND("PRESCRIPTION_FOR_FRIEND"),
    UNKNOWN("UNKNOWN");

    /**
     * Label returned by toString; each constant passes its own name, so toString and name() give
     * the same text, e.g. "TXT".
     */
    private String label;

    private MessageType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
