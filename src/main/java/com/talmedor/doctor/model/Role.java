/*
 * Maps numeric role codes to roles: 1 gives STAFF, while 2 and every other code, such as 0 or 3,
 * give DOCTOR.
 */
package com.talmedor.doctor.model;

public enum Role {

    STAFF(1), DOCTOR(2);

    private int code;

    Role(int code) {
        this.code = code;
    }

    public static Role fromCode(int code) {

        switch (code) {
            case 1:
                return STAFF;
            case 2:
                return DOCTOR;
            default:
                return DOCTOR;
        }
    }

}
