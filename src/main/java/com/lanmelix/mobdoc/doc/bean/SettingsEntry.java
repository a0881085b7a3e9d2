/*
 * Holds an id, a level, an enabled flag and a plan. It exposes them again as patient id,
 * template-sync flag and disease plan for saving plans.
 */
package com.lanmelix.mobdoc.doc.bean;

public class SettingsEntry {
	private int id;
	private int level;
	private boolean enabled;
	private Plan listener;

	/**
	 * Without an id, the entry gets -1.
	 */
	public SettingsEntry(int level, boolean enabled, Plan listener) {
		this(-1, level, enabled, listener);
	}

	public SettingsEntry(int id, int level, boolean enabled, Plan listener) {
		this.id = id;
		this.level = level;
		this.enabled = enabled;
		this.listener = listener;
	}

	public int getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public Plan getListener() {
		return listener;
	}

	/* 保存方案的其它叫法: level is the patient id, enabled the template sync flag, listener the plan */

	public Plan getDiseasePlan() {
		return getListener();
	}

	public int getPatientId() {
		return getLevel();
	}

	public boolean isSyncTemplate() {
		return isEnabled();
	}
}
