/*
 * Parses a name to DISEASE or DRUG; any unrecognised or null name falls back to DRUG.
 */
package com.talmedor.doctor.model;

public enum ItemType {
    DISEASE, DRUG;

    public static ItemType parse(String type){
        try{
            return ItemType.valueOf(type);
        }catch (RuntimeException e){
            return DRUG;
        }
    }
}
