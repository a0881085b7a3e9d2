/*
 * Parses a speech recognition result JSON and returns its recognised text as one string.
 */
package com.almefen.xunfei;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParser {
	// Joins the first candidate word ("cw"[0]."w") of every segment in "ws".
	public static String parseWords(String json) {
		StringBuffer ret = new StringBuffer();
		// Any parse failure or missing key is caught and printed, and the text appended before it
		// is still returned, or an empty string if none was.
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject joResult = new JSONObject(tokener);
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); ++i)
				ret.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
