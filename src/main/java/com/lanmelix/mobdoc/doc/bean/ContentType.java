/*
 * Enumerates four content kinds: text, file, byte array and input stream.
 */
package com.lanmelix.mobdoc.doc.bean;

public enum ContentType {
	TEXT_, FILE_, BYTE_ARRAY_, INPUT_STREAM_;
}
