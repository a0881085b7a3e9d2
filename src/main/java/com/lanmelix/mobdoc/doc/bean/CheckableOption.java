/*
 * DocItem holding an id, a name and a checked flag; isCompleted and setCompleted read and write
 * that flag, so completed here means checked.
 */
package com.lanmelix.mobdoc.doc.bean;

public class CheckableOption implements DocItem {

	private int id;
	private String name;
	private boolean checked;

	public CheckableOption(int id, String name, boolean checked) {
		this.id = id;
		this.name = name;
		this.checked = checked;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isCompleted() {
		return checked;
	}

	@Override
	public void setCompleted(boolean completed) {
		checked = completed;
	}

}
