package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONObject;

/**
 * 检查项: id, name, the date it is due and a title (the time text shown for it).
 */
public class CheckBase implements Entity, Titled {

	private int identifier;
	private String name;
	private String date;
	protected String title;

	public CheckBase(int identifier, String name, String date) {
		this.identifier = identifier;
		this.name = name;
		this.date = date;
		this.title = "";
	}

	public CheckBase(JSONObject json) {
		this(json.optInt("id", 0), json.optString("name", ""), json.optString("date", ""));
	}

	public int getIdentifier() {
		return identifier;
	}

	@Override
	public int getId() {
		return identifier;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}
}
