/*
 * Holds a treatment plan's id, name, sort order, remark, item list, total and enabled flag, all
 * set through the constructors. The same fields also serve a follow-up template, where the disease
 * accessors read sortOrder, remark and total under other names.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.List;

/**
 * 治疗方案
 * 
 */
public class Plan implements Entity {

	private int id;

	private String name;

	private int sortOrder;

	private String remark;

	private List<TreatmentItem> items;

	private int total;
	private boolean enabled;

	public Plan(String name, int sortOrder, String remark, List<TreatmentItem> items, int total, boolean enabled) {
		// A plan built without an id gets -1 until setId assigns one.
		this(-1, name, sortOrder, remark, items, total, enabled);
	}

	public Plan(int id, String name, int sortOrder, String remark, List<TreatmentItem> items, int total, boolean enabled) {
		this.id = id;
		this.name = name;
		this.sortOrder = sortOrder;
		this.remark = remark;
		// The list is stored as given, not copied, so later changes the caller makes to it show
		// through getItems.
		this.items = items;
		this.total = total;
		this.enabled = enabled;
	}


	@Override
	public int getId() {
		return id;
	}

	public int getPlanId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public String getRemark() {
		return remark;
	}

	public List<TreatmentItem> getItems() {
		return items;
	}

	public int getTotal() {
		return total;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/* 随访模板: sortOrder holds the disease id, remark the disease name, total the remind time */

	public int getDiseaseId() {
		return sortOrder;
	}

	public String getDiseaseName() {
		return remark;
	}

	public int getRemindTime() {
		return total;
	}
}
