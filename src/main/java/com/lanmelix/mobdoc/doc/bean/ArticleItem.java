/*
 * Article entry whose JSON parsing is done entirely by the SelectableSwipeItem superclass
 * constructor.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章/疾病说明
 * 
 */
public class ArticleItem extends SelectableSwipeItem {

    @SuppressWarnings("javadoc")
    public ArticleItem(JSONObject json) throws JSONException {
        super(json);

    }
}
