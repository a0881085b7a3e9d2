/*
 * Kinds of linked item, DRUG or DISEASE, each holding an int code.
 */
package com.talmedor.doctor.bean;

/**
 * 关联信息种类
 */
public enum ItemKind {
    DRUG(1),
    DISEASE(2),
    ;

    private int code;

    ItemKind(int code) {
        this.code = code;
    }

    /**
     * Unknown or null names become DRUG.
     */
    public static ItemKind fromName(String name){
        try {
            return ItemKind.valueOf(name);
        } catch (RuntimeException ex){
            return DRUG;
        }
    }
}
