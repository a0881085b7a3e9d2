package com.lanmelix.mobdoc.doc.bean;

/**
 * A text item that is the doctor's own or a common one; own ones can be deleted.
 */
public interface Identifiable extends HasId, ContentHolder {

	boolean isMine();

	boolean isDeletable();
}
