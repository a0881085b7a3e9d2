/*
 * Generic contract for any object that exposes a list of items.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.List;

public interface ItemsHolder<T> {
	public List<T> getItems();
}
