/*
 * A scheduled template that also carries an integer code, passing the remaining arguments
 * unchanged to the parent.
 */
package com.lanmelix.mobdoc.doc.bean;

public class TimedItem extends ScheduledTemplate {
	private int code;

	public TimedItem(int code, DiseaseTemplate item, long startDate, int elapsedDays, boolean interval) {
		super(item, startDate, elapsedDays, interval);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
