/*
 * A plain checked exception, with or without a message.
 */
package com.lanmelix.mobdoc.doc.error;

public class DocException extends Exception {

    public DocException() {
    }

    public DocException(String detailMessage) {
        super(detailMessage);
    }
}
