/*
 * Serves an in-memory list: doInBackground2 does no work of its own and returns the constructor's
 * list through getItems, which subclasses can override.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.PrepareNote;

import java.util.List;

public class ItemListRequest extends BaseDataRequest<PrepareNote> {
	private List<PrepareNote> items;

	public ItemListRequest(List<PrepareNote> items) {
		this.items = items;
	}

	@Override
	protected List<PrepareNote> doInBackground2() {
		return this.getItems();
	}

	protected List<PrepareNote> getItems() {
		return items;
	}
}
