/*
 * Translates between levels 1 to 4 and flag values 1, 2, 3 and 7 in both directions, so
 * mapFromFlag(mapToFlag(n)) returns n for n from 1 to 4. Any other input maps to 0 in both
 * directions. getStatusName picks a string by status code.
 */
package com.lanmelix.mobdoc.doc.util;

/**
 * 常量映射工具类
 *
 */
public final class ConstantMapUtil {
	/**
	 * 等级到标志位映射
	 */
	public static int mapToFlag(int level) {
		int flag = 0;
		switch (level) {
			case 1:
				flag = 1;
				break;

			case 2:
				flag = 2;
				break;

			case 3:
				flag = 3;
				break;

			case 4:
				// Level 4 maps to flag 7 rather than 4, and mapFromFlag mirrors this.
				flag = 7;
				break;
			default:
				flag = 0;
				break;
		}

		return flag;
	}

	/**
	 * 标志位到等级映射
	 */
	public static int mapFromFlag(int flag) {
		int level;
		switch (flag) {
			case 1:
				level = 1;
				break;
			case 2:
				level = 2;
				break;
			case 3:
				level = 3;
				break;
			case 7:
				level = 4;
				break;
			default:
				level = 0;
				break;
		}
		return level;
	}

	/**
	 * 获取状态名称
	 */
	public static String getStatusName(int status) {
		switch (status) {
			case 0:
				return "";

			case 1:
				return "";

			case 2:
				return "";

			case 3:
				return "";

			case 4:
				return "";

			default:
				return "";
		}
	}
}
