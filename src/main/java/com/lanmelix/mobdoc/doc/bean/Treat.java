package com.lanmelix.mobdoc.doc.bean;

/**
 * Selectable, parcelable item with an id, a name and a title.
 */
public interface Treat extends MyIdNameSelectParcel, Titled{

	/** The id (getId) under its other name. */
	int getIdentifier();

	/** Whether the item is a common one (isSelected) under its other name. */
	boolean isScope();

	void setSelected(boolean selected);

	/** The time text of the item in the plan, e.g. "治疗后1周" (the title). */
	String getRemark();

	void setRemark(String remark);

	String getTimeText();

	/** Sets the time text (setRemark). */
	void setTimeText(String timeText);

	/** The time text as a list row shows it (TreatEdu and TreatExam: the same text). */
	String getSummary();

	/** Checked in the plan (setCompleted). */
	void setChecked(boolean checked);

	/** The item's state in a plan, copied from a scheme to its copy. */
	int getState();

	void setState(int state);
}
