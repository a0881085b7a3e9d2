package com.lanmelix.mobdoc.doc.bean;

/**
 * Holds the loaded check items handed to a merge.
 */
public class CheckResultHolder<T> {

	private T data;

	public CheckResultHolder(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
