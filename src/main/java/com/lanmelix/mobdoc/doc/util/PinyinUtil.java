package com.lanmelix.mobdoc.doc.util;

import android.text.TextUtils;

/**
 * 拼音工具类
 */
public final class PinyinUtil {

	/**
	 * 获取拼音
	 * @param name 要考虑的内容
	 * @return 拼音
	 */
	public static String toPinyin(String name) {
		if (TextUtils.isEmpty(name)) {
			return "";
		}

		return com.a.a.a.c_2.a(name, "", com.a.a.a.b_2.b);
	}

	/**
	 * 获取拼音首字母
	 * @param pinyin 拼音
	 * @return 首字母, 非字母时返回#
	 */
	public static String getIndexLetter(String pinyin) {
		String result = "#";
		if (TextUtils.isEmpty(pinyin)) {
			return result;
		}

		char index = pinyin.toUpperCase().charAt(0);
		if (index >= 'A' && index <= 'Z') {
			result = String.valueOf(index);
		}

		return result;
	}
}
