/*
 * Pairs the two drug categories with the numeric codes 1 and 2; fromFlag maps true to OTC and
 * false to PM.
 */
package com.talmedor.doctor.model;

public enum DrugCategory {
    OTC(1),
    PM(2);

    private final int code;

    DrugCategory(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static DrugCategory fromFlag(boolean isOtc){
        return isOtc ? OTC : PM;
    }
}
