/*
 * Keeps the session user's id, name and token in static fields shared across the process. save
 * sets all three, and setToken replaces only the token.
 */
package com.lanmelix.mobdoc.session;

/**
 * <p>保存会话用户数据</p>
 */
public class UserSession {

	public static int userId;
	public static String userName;
	public static String token;
	
	

	public static void save(int userId2, String userName2, String token2) {
		userId = userId2;
		userName = userName2;
		token = token2;
	}

	public static void setToken(String token2) {
		token = token2;
		
	}
	
}
