package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads an Education2 back in its parcel order: the Education fields (id, title, mine, url,
 * saveInd), then the remark.
 */
class Education2Creator implements Parcelable.Creator<Education2> {

	@Override
	public Education2 createFromParcel(Parcel source) {
		int id = source.readInt();
		String title = source.readString();
		boolean mine = source.readInt() == 1;
		String url = source.readString();
		boolean saveInd = source.readInt() == 1;
		Education2 education = new Education2(id, title, mine, url, source.readString());
		education.setSaveInd(saveInd);
		return education;
	}

	@Override
	public Education2[] newArray(int size) {
		return new Education2[size];
	}
}
