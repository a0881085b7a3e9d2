/*
 * Extends IdNameSelectParcel with Selectable and adds no members.
 */
package com.lanmelix.mobdoc.doc.bean;

public interface MyIdNameSelectParcel extends IdNameSelectParcel, Selectable {
}
