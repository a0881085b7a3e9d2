package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a FastReply back in its parcel order: id, content, mine, checked.
 */
class FastReplyCreator implements Parcelable.Creator<FastReply> {

	@Override
	public FastReply createFromParcel(Parcel in) {
		return new FastReply(in.readInt(), in.readString(), in.readInt() == 1, in.readInt() == 1);
	}

	@Override
	public FastReply[] newArray(int size) {
		return new FastReply[size];
	}
}
