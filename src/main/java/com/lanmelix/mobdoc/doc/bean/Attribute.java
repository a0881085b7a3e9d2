package com.lanmelix.mobdoc.doc.bean;

/**
 * 系统参数: one key and its value (app/get-init-param), kept in the local store.
 */
public class Attribute {

	private String key;
	private String value;

	public Attribute(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
