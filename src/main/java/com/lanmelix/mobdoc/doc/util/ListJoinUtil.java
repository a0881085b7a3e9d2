/*
 * Joins the names or ids of list items into one string with a separator, and checks list
 * membership by id. A null or empty list gives an empty string.
 */
package com.lanmelix.mobdoc.doc.util;

import com.lanmelix.mobdoc.doc.bean.HasId;
import com.lanmelix.mobdoc.doc.bean.Named;

import java.util.List;

/**
 * 列表联结工具类
 */
public final class ListJoinUtil {

	/**
	 * 名称联结
	 */
	public static String joinNamesWithDefaultSeparator(List<? extends Named> items) {
		return joinNames(items, "");
	}

	/**
	 * id联结
	 */
	public static String joinNamesByComma(List<? extends Named> items) {
		return joinNames(items, ",");
	}

	public static String joinIdsByComma(List<? extends HasId> items) {
		return joinIds(items, ",");
	}

	/**
	 * id联结
	 */
	public static String joinIds(List<? extends HasId> items, String token) {
		if (items == null || items.isEmpty()) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (HasId i : items) {
			// The token is appended after every id, and the last character is trimmed afterwards.
			// For ids 3 and 5 with ",", the builder holds "3,5," and the method returns "3,5".
			sb.append(i.getId()).append(token);
		}

		if (sb.length() > 0) {
			// deleteCharAt removes exactly one character, which is the whole trailing separator
			// when the token is one character long, as the comma is.
			sb.deleteCharAt(sb.length() - 1);
		}

		return sb.toString();
	}

	/**
	 * id联结
	 */
	public static String joinInts(List<Integer> items, String token) {
		if (items == null || items.isEmpty()) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		// Each element is unboxed to int, so a null element throws NullPointerException.
		for (int i : items) {
			sb.append(i).append(token);
		}

		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}

		return sb.toString();
	}

	/**
	 * 名称联结
	 */
	public static String joinNames(List<? extends Named> items, String token) {
		if (items == null || items.isEmpty()) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (Named i : items) {
			sb.append(i.getName()).append(token);
		}

		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}

		return sb.toString();
	}

	/**
	 * 是否包含id
	 */
	public static boolean containsId(List<? extends HasId> items, HasId item) {
		// A null list, an empty list or a null item gives false.
		if (items == null || items.isEmpty() || item == null) {
			return false;
		}

		boolean isContained = false;

		for (HasId i : items) {
			// Ids are compared with ==, and the loop stops at the first match.
			if (i.getId() == item.getId()) {
				isContained = true;
				break;
			}
		}

		return isContained;
	}
}
