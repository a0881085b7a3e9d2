package com.lanmelix.mobdoc.doc.bean;

/**
 * Selectable, parcelable item with an id, a name and a title.
 */
public interface Treat extends MyIdNameSelectParcel, Titled{

	/** The id (getId) under its other name. */
	default int getIdentifier() {
		return getId();
	}

	/** Whether the item is a common one (isSelected) under its other name. */
	default boolean isScope() {
		return isSelected();
	}

	/** Marks the item picked in a list (setCompleted); isCompleted reads it. */
	default void setSelected(boolean selected) {
		setCompleted(selected);
	}

	/** The time text of the item in the plan, e.g. "治疗后1周": the title. */
	default String getRemark() {
		return getTitle();
	}

	default void setRemark(String remark) {
		setTitle(remark);
	}

	/** The item's state in a plan, copied from a scheme to its copy. */
	int getState();

	void setState(int state);
}
