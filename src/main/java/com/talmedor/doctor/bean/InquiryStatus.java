/*
 * Inquiry lifecycle states, each with a stored int code.
 */
package com.talmedor.doctor.bean;

public enum InquiryStatus {
    NEW(0),
    OPENING(1),
    OCCUPIED(2),
    DOING(3),
    CLOSED(4),
    ;

    private int code;

    InquiryStatus(int code) {
        this.code = code;
    }

    /**
     * Any name that valueOf rejects, including null, falls back to NEW.
     */
    public static InquiryStatus fromName(String name){
        try {
            return InquiryStatus.valueOf(name);
        } catch (RuntimeException ex){
            return NEW;
        }
    }
}
