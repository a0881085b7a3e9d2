/*
 * Combines text content, selection and completion state with a title.
 */
package com.lanmelix.mobdoc.doc.bean;

public interface ContentItem extends ContentHolder, Selectable, Completable {

    String getTitle();
}
