/*
 * Joins Parcelable and DocItem into one type with no members of its own.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcelable;

public interface IdNameSelectParcel extends Parcelable, DocItem {

}
