/*
 * Holds a group of check items: a name, a sort position, a description, treatment items, check
 * items and a count, all supplied by the caller. The shorter constructor delegates with id -1,
 * which stays until setId assigns the real id.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.List;

public class CheckGroup implements Entity {

	/**
	 * getId, getGroupId and getId2 all return this field; -1 means no id has been assigned yet.
	 */
	private int id;
	private String name;
	private int sortIndex;
	private String description;
	private List<TreatmentItem> items;
	private List<CheckItem> checkItems;
	private int count;
	
	/**
	 * Constructor for a group without an ID yet (ID is -1).
	 * 
	 * @param name
	 * @param sortIndex
	 * @param description
	 * @param items
	 * @param checkItems
	 * @param count
	 */
	public CheckGroup(String name, int sortIndex, String description,
			List<TreatmentItem> items, List<CheckItem> checkItems, int count) {
		this(-1, name, sortIndex, description, items, checkItems, count);
	}
	
	public CheckGroup(int id, String name, int sortIndex, String description,
			List<TreatmentItem> items, List<CheckItem> checkItems, int count) {
		this.id = id;
		this.name = name;
		this.sortIndex = sortIndex;
		this.description = description;
		// Both lists are kept as the references passed in. Changes the caller makes through those
		// references show up in getItems and getCheckItems.
		this.items = items;
		this.checkItems = checkItems;
		this.count = count;
	}

	@Override
	public int getId() {
		return id;
	}

	public int getGroupId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	public int getSortIndex() {
		return sortIndex;
	}
	
	public String getDescription() {
		return description;
	}

	public List<TreatmentItem> getItems() {
		return items;
	}

	public List<CheckItem> getCheckItems() {
		return checkItems;
	}

	public int getCount() {
		return count;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public int getId2() {
		return id;
	}
}
