/*
 * Declares a read and write pair for a title string.
 */
package com.lanmelix.mobdoc.doc.bean;

public interface Titled {

    String getTitle();

    void setTitle(String title);

}
