package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 诊疗记录中的检查项目数据
 *
 * @see ServiceItem
 */
public class CheckingItem2 extends ServiceItem {

    // 检查项目的标识码
    private String uuid;

    /**
     * 根据json对象构造一个检查项目
     *
     * @param json 检查项目对象
     */
    public CheckingItem2(JSONObject json) throws JSONException {
        // The common fields come from ServiceItem.
        super(json);
        // A missing uuid reads as "".
        uuid = json.optString("uuid", "");
    }

    /**
     * 获取检查项目的uuid
     *
     * @return 检查项目的uuid
     */
    public String getUuid() {
        return uuid;
    }
}
