/*
 * A checked exception with no message that stores an int code.
 */
package com.lanmelix.mobdoc.doc.error;

public class PermissionDeniedException extends Exception {
    private int code;

    public PermissionDeniedException(int code) {
        this.code = code;
    }
}
