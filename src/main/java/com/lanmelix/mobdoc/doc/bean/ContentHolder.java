/*
 * Gives read access to a piece of text content held by an object.
 */
package com.lanmelix.mobdoc.doc.bean;

public interface ContentHolder {

    String getContent();

}
