/*
 * Declares one method that returns a text description.
 */
package com.lanmelix.mobdoc.doc.bean;

public interface Describable {

    String getDescription();
}
