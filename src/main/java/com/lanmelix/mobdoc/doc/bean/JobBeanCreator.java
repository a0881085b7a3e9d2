package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a JobBean back in the order writeToParcel wrote it: name, then value.
 */
class JobBeanCreator implements Parcelable.Creator<JobBean> {

	@Override
	public JobBean createFromParcel(Parcel source) {
		return new JobBean(source.readString(), source.readInt());
	}

	@Override
	public JobBean[] newArray(int size) {
		return new JobBean[size];
	}
}
