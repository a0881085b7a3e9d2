/*
 * Pairs a PatientGroup with a checked flag that starts false; the group is fixed at construction
 * and only the flag can change.
 */
package com.lanmelix.mobdoc.doc.bean;

public class CheckedWrapper {

	private PatientGroup wrapped;
	private boolean checked;

	public CheckedWrapper(PatientGroup patientGroup) {
		wrapped = patientGroup;
		checked = false;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}

	public PatientGroup getWrapped() {
		return wrapped;
	}
}
