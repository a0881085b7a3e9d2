/*
 * Parses a status name exactly as written; unknown, differently cased or null names yield NEW.
 */
package com.talmedor.doctor.model;

public enum ApprovalStatus {
    NEW, SUBMITTED, REJECTED, APPROVAL;

    public static ApprovalStatus parse(String type) {
        try {
            return ApprovalStatus.valueOf(type);
        } catch (RuntimeException e) {
            return NEW;
        }
    }
}
