/*
 * Combines an item list with a name, as EducationCategory implements it.
 */
package com.lanmelix.mobdoc.doc.bean;

public interface ListedItems<T> extends ItemsHolder<T>, Named {
}
