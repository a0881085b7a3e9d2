package com.lanmelix.mobdoc.doc.bean;

/**
 * A consult in a list: its id and its type ("TELEPHONE_ASK", "PHOTO_ASK").
 */
public interface ConsultItem extends HasId {

	String getType();
}
