/*
 * Builds one check/exam record from JSON: a title, an execute date and a status, plus two child
 * lists. Each element of the "checking" array becomes a CheckingItem2 and each element of "exam"
 * becomes a ViewExam. Both lists are created in the constructor. When their key is missing or not
 * an array they are empty rather than null, so callers can iterate over them without checks.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检体检单记录
 */
public class CheckExamRecord implements Named {

    // 标题
    private String title;
    // 执行日期
    private String executeDate;
    // 检查结果   0未查看 1已查看
    private int status;
    // 检查集合
    private List<CheckingItem2>checkings;
    // 检单集合
    private List<ViewExam>exams;

    /**
     * 创建一个检体检单记录
     * @param json 检体检单记录
     */
    public CheckExamRecord(JSONObject json) throws JSONException {
        title = json.optString("title", "");
        executeDate = json.optString("executeDate", "");
        // When "status" is absent the record counts as 1 (viewed, per the field note), not 0.
        status = json.optInt("status", 1);

        JSONArray checkingItemsJson = json.optJSONArray("checking");
        int checkingJsonCount = checkingItemsJson == null ? 0 : checkingItemsJson.length();
        checkings = new ArrayList<>(checkingJsonCount);
        if(checkingItemsJson != null) {
            JSONObject checkingObject;
            CheckingItem2 item;
            for (int i = 0; i < checkingJsonCount; ++i) {
                // optJSONObject returns null for an element that is not an object, and that null
                // is passed straight to the CheckingItem2 constructor; the same holds for ViewExam
                // below.
                checkingObject = checkingItemsJson.optJSONObject(i);
                item = new CheckingItem2(checkingObject);
                checkings.add(item);
            }
        }

        JSONArray examJsonArray = json.optJSONArray("exam");
        int arrayCount = examJsonArray == null ? 0 : examJsonArray.length();
        exams = new ArrayList<>(arrayCount);
        if(examJsonArray != null) {
            JSONObject examJson;
            ViewExam viewExam;
            for (int i = 0; i < arrayCount; ++i) {
                examJson = examJsonArray.optJSONObject(i);
                viewExam = new ViewExam(examJson);
                exams.add(viewExam);
            }
        }
    }

    /**
     * 获取检查记录标题
     * @return 检查记录标题
     */
    @Override
    public String getName() {
        // getName, required by Named, returns the title, which is "" when it was absent.
        return title;
    }

    /**
     * 获取执行日期
     * @return 执行日期
     */
    public String getExecuteDate() {
        return executeDate;
    }


    public int getStatus() {
        return status;
    }

    /**
     * 获取检查项目集合
     * @return 检查项目集合
     */
    public List<CheckingItem2> getCheckings() {
        return checkings;
    }

    /**
     * 获取检体集合
     * @return 检体集合
     */
    public List<ViewExam> getExams() {
        return exams;
    }


}
