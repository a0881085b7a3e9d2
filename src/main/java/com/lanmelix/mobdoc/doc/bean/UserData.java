package com.lanmelix.mobdoc.doc.bean;

/**
 * The signed-in account as the side menu reads it: its profile.
 */
public interface UserData {

	UserProfile getUser();
}
