package com.lanmelix.mobdoc.doc.bean;

/**
 * An item with a check mark.
 */
public interface Checkable {

	void setChecked(boolean checked);

	boolean isChecked();
}
