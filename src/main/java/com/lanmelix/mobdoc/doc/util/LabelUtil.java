/*
 * Picks a label string by index 0 to 2, optionally appends a spacing suffix, and always ends the
 * result with one space.
 */
package com.lanmelix.mobdoc.doc.util;

/**
 * 标签工具类
 */
public final class LabelUtil {

	public static String getLabel(int index) {
		// Same as getLabelWithSpacing without the extra suffix.
		return getLabelWithSpacing(index, false);
	}

	public static String getLabelWithSpacing(int index, boolean appendSpacing) {
		String result = "";
		switch (index) {
			case 0:
				result = "";
				break;
			case 1:
				result = "";
				break;
			case 2:
				result = "";
				break;
			default:
				break;
		}
		if (appendSpacing) {
			result = result.concat("");
		}
		return result.concat(" ");
	}
}
