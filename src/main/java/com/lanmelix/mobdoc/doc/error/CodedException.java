/*
 * A checked exception that carries an int code along with its message, read back through getCode.
 */
package com.lanmelix.mobdoc.doc.error;

public class CodedException extends Exception {
    private int code;

    public CodedException(String detailMessage, int code) {
        super(detailMessage);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
