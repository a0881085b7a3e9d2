/*
 * Parses a record state by exact name; unknown or null input is treated as RECORDED.
 */
package com.talmedor.doctor.model;

public enum RecordStatus {
    NO_RECORD, RECORD_FAIL, RECORDING, RECORDED;

    public static RecordStatus parse(String value){
        try{
            return RecordStatus.valueOf(value);
        }catch (RuntimeException e){
            return RECORDED;
        }
    }
}
