/*
 * A checked exception with no message or fields of its own.
 */
package com.lanmelix.mobdoc.doc.error;

public class InvalidFileException extends Exception {

}
