/*
 * Converts Chinese text to toneless pinyin with the jpinyin library and derives an upper-case
 * index letter from it. Anything that does not start with A to Z is filed under #.
 */
package com.lanmelix.mobdoc.doc.util;

import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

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

		try {
			// The empty separator runs syllables together with no space between them. A conversion
			// error yields an empty string.
			return PinyinHelper.convertToPinyinString(name, "", PinyinFormat.WITHOUT_TONE);
		} catch (PinyinException e) {
			return "";
		}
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

		// Only the first character counts: "zhang" gives "Z", while "123" keeps the default "#".
		char index = pinyin.toUpperCase().charAt(0);
		if (index >= 'A' && index <= 'Z') {
			result = String.valueOf(index);
		}

		return result;
	}
}
