package com.lanmelix.mobdoc.doc.bean;

/**
 * 日程 being saved: patient (id above 0, or none), title, start and end, how long before it the
 * patient and the doctor are reminded, and a remark.
 */
public class Schedule2 {

	private int id;
	private int patientId;
	private String patientName;
	private String title;
	private long startTime;
	private long endTime;
	private int remindPatientTime;
	private int remindMeTime;
	private String remark;

	public Schedule2(int patientId, String patientName, String title, long startTime, long endTime,
					 int remindPatientTime, int remindMeTime, String remark) {
		this.patientId = patientId;
		this.patientName = patientName;
		this.title = title;
		this.startTime = startTime;
		this.endTime = endTime;
		this.remindPatientTime = remindPatientTime;
		this.remindMeTime = remindMeTime;
		this.remark = remark;
	}

	/**
	 * The id of the schedule being edited; 0 for a new one.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPatientId() {
		return patientId;
	}

	public String getPatientName() {
		return patientName;
	}

	public String getTitle() {
		return title;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getRemindPatientTime() {
		return remindPatientTime;
	}

	public int getRemindMeTime() {
		return remindMeTime;
	}

	public String getRemark() {
		return remark;
	}
}
