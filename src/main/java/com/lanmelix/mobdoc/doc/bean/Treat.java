package com.lanmelix.mobdoc.doc.bean;

/**
 * Selectable, parcelable item with an id, a name and a title.
 */
public interface Treat extends MyIdNameSelectParcel, Titled{
}
