/*
 * Builds an article from a JSON object, reading each field with a fallback when its key is absent.
 * The content string is itself parsed as a JSON array of blocks, and the strings in each block's
 * "content" array are flattened, in order, into one list. The constructor builds that list at
 * once, and every later call to getContentList returns the same list.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章
 * 
 */
public class Article2 {

	private int id;

	private int categoryId;

	private String categoryName;

	private String title;

	private long createTime;

	private int type;

	private String content;

	/**
	 * Cached result of getContentList; the constructor fills it, so it is null only while the
	 * constructor runs.
	 */
	private List<String> contentList;

	public Article2(JSONObject json) throws JSONException {
		this.id = json.optInt("id", 0);
		this.categoryId = json.optInt("categoryId", 0);
		this.categoryName = json.optString("categoryName", "");
		this.title = json.optString("title", "");
		this.createTime = json.optLong("createTime", 0);
		this.type = json.optInt("type", -1);
		this.content = json.optString("content", "");
		// Fills contentList now; later calls reuse this list instead of parsing the content again.
		getContentList();
	}

	public int getId() {
		return id;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getTitle() {
		return title;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public List<String> getContentList() {
		if(contentList == null){
			try {
				// An empty content string is not a valid JSON array, so it lands in the catch and
				// yields an empty list.
				JSONArray array = new JSONArray(content == null ? "" : content);
				int len = array.length();
				contentList = new ArrayList<String>(len);
				for (int i = 0; i < len; i++) {
					JSONObject o = array.optJSONObject(i);
					// Elements that are not objects, and objects without a "content" array, add
					// nothing; for example [{"content":["a","b"]},5,{"content":["c"]}] gives
					// ["a","b","c"].
					if(o == null){
						continue;
					}

					JSONArray a = o.optJSONArray("content");
					if(a == null){
						continue;
					}
					for (int j = 0; j < a.length(); j++) {
						contentList.add(a.optString(j));
					}
				}

			} catch (JSONException e) {
				// Any parse failure leaves an empty list, never null, so callers can iterate the
				// result without a null check.
				e.printStackTrace();
				contentList = new ArrayList<String>(0);
			}catch (RuntimeException e){
				e.printStackTrace();
				contentList = new ArrayList<String>(0);
			}
		}
		return contentList;
	}
}
