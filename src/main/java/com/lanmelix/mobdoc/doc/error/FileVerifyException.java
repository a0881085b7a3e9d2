/*
 * An IOException subtype, so any handler for IOException also catches it.
 */
package com.lanmelix.mobdoc.doc.error;

import java.io.IOException;

public class FileVerifyException extends IOException {
    public FileVerifyException() {
        super();
    }

    public FileVerifyException(String message) {
        super(message);
    }

}
