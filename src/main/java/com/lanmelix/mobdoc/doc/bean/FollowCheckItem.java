/*
 * A check item read from JSON whose period is taken again from the period key and passed through
 * StatusCodeUtil.formatText.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.lanmelix.mobdoc.doc.util.StatusCodeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowCheckItem extends CheckItem {

    public FollowCheckItem(JSONObject jsonObj) throws JSONException {
        super(jsonObj);
        // Runs after the CheckItem constructor, replacing whatever period it set.
        parsePeriod(jsonObj);
    }

    private void parsePeriod(JSONObject jsonObj) throws JSONException {
        period = jsonObj.optString("period", "");
        period = StatusCodeUtil.formatText(period);
    }
}
