package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a TreatQuestion back in its parcel order: identifier, name, scope, uuid, remark, selected.
 */
class TreatQuestionCreator implements Parcelable.Creator<TreatQuestion> {

	@Override
	public TreatQuestion createFromParcel(Parcel in) {
		return new TreatQuestion(in.readInt(), in.readString(), in.readInt() == 1, in.readString(),
				in.readString(), in.readInt() == 1);
	}

	@Override
	public TreatQuestion[] newArray(int size) {
		return new TreatQuestion[size];
	}
}
