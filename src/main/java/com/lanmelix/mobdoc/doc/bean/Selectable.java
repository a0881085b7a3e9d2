package com.lanmelix.mobdoc.doc.bean;

/**
 * Implemented by items that can report whether they may be selected.
 */
public interface Selectable {

	public boolean isSelectable();
}
