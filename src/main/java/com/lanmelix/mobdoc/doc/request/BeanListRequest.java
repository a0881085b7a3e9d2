/*
 * Fixes TreatListRequest's element type to an ItemsHolder of T and forwards both constructor flags
 * unchanged.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ItemsHolder;

public abstract class BeanListRequest<T, E extends ItemsHolder<T>> extends TreatListRequest<E> {
	public BeanListRequest(boolean useMd5, boolean cached) {
		super(useMd5, cached);
	}
}
