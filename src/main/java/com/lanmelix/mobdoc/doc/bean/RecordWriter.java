/*
 * Adds nothing to RecordJsonWriter, so its output is identical.
 */
package com.lanmelix.mobdoc.doc.bean;

public class RecordWriter extends RecordJsonWriter {
	public RecordWriter(TreatmentItem item) {
		super(item);
	}

}
