package com.lanmelix.mobdoc.doc.bean;

/**
 * Implemented by items that can report whether they are selected (every implementer writes it as
 * isSelected).
 */
public interface Selectable {

	public boolean isSelected();
}
