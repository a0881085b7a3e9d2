/*
 * Extracts a status from text with a regular expression and maps it to 0, 1 or 2, then maps those
 * codes to labels. formatText rewraps matched text, choosing the prefix and suffix from its
 * captured groups.
 */
package com.lanmelix.mobdoc.doc.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StatusCodeUtil {

	public static int parseStatusCode(String date) {
		int result = 0;

		// Null or empty input gives 0.
		if (date != null && date.length() >= 1) {
			// The pattern is compiled again on every call.
			Matcher m = Pattern.compile("").matcher(date);
			// Only the first match is used. No match, or a captured value equal to neither
			// candidate, leaves the result at 0.
			if (m.find()) {
				String status = m.group(1);
				if (!TextUtils.equals(status, "")) {
					if (TextUtils.equals(status, "")) {
						result = 1;
					} else if (TextUtils.equals(status, "")) {
						result = 2;
					}
				}
			}
		}
		return result;
	}

	public static String getStatusLabel(int status) {
		switch (status) {
			case 0:
				return "";
			case 1:
				return "";
			case 2:
				return "";
			// Codes outside 0 to 2 fall through to the default label.
			default:
				return "";
		}
	}

	public static String formatText(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}

		// When the pattern matches, the output is the builder's start text, then the text chosen
		// by group 1, then group 2 as is, then the text chosen by group 3. Unmatched text is
		// returned unchanged.
		Matcher m = Pattern.compile("").matcher(text);
		if (m.find()) {
			StringBuilder sb = new StringBuilder("");

			String pre = m.group(1);
			String content = m.group(2);
			String suffix = m.group(3);

			// The prefix checks run in order and the first equal one wins; a prefix that matches
			// none of them adds nothing.
			if (TextUtils.equals("", pre)) {
				sb.append("");
			} else if (TextUtils.equals("", pre)) {
				sb.append("");
			} else if (TextUtils.equals("", pre)) {
				sb.append("");
			} else if (TextUtils.equals("", pre)) {
				sb.append("");
			} else if (TextUtils.equals("", pre)) {
				sb.append("");
			}

			sb.append(content);

			// The suffix is chosen in the same way, and an unmatched suffix also adds nothing.
			if (TextUtils.equals("", suffix)) {
				sb.append("");
			} else if (TextUtils.equals("", suffix)) {
				sb.append("");
			} else if (TextUtils.equals("", suffix)) {
				sb.append("");
			}

			return sb.toString();
		} else {
			return text;
		}
	}
}
