/*
 * Mutable pair of a display label and a checked flag. The label is fixed at construction, while
 * setChecked lets a list toggle the state in place.
 */
package com.lanmelix.mobdoc.doc.bean;

/**
 * 可勾选的选项
 * 
 */
public class CheckOption {

	private boolean checked;

	private String label;

	public CheckOption(boolean checked, String label) {

		this.checked = checked;
		this.label = label;
	}

	@SuppressWarnings("javadoc")
	public boolean isChecked() {
		return checked;
	}

	@SuppressWarnings("javadoc")
	public String getLabel() {
		return label;
	}

	@SuppressWarnings("javadoc")
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
