package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a RegCheck back in its parcel order: identifier, name, date.
 */
class RegCheckCreator implements Parcelable.Creator<RegCheck> {

	@Override
	public RegCheck createFromParcel(Parcel in) {
		return new RegCheck(in.readInt(), in.readString(), in.readString());
	}

	@Override
	public RegCheck[] newArray(int size) {
		return new RegCheck[size];
	}
}
