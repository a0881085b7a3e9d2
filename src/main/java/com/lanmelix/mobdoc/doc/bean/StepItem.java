/*
 * Step in a task's detail view, adding a position index, a total step count and progress to
 * AppointmentBean.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务详情步骤项对象
 * 
 */
public class StepItem extends AppointmentBean {
    private int index, total, progress;

    /**
     * 基本构造方法
     */
    public StepItem(int id, long startTime, long endTime, String title,
            String patientName) {

        super(id, startTime, endTime, title, patientName);
        // A step built this way starts with total 0, so isLast stays false until setTotal is
        // called. With setTotal(1) and index 0, the step becomes both first and last.
        this.progress = 0;
        this.index = 0;
        this.total = 0;
    }

    /**
     * 复制构造方法.
     */
    public StepItem(StepItem item, int index, int total) {
        // Copies the appointment fields and progress from item but takes index and total from the
        // caller. For example, index 2 with total 3 gives a step whose isLast is true.
        this(item.getId(), item.getStartTime(), item.getEndTime(),
                item.getTitle(), item.getPatientName());
        this.progress = item.getProgress();
        this.index = index;
        this.total = total;
    }

    @SuppressWarnings("javadoc")
    public StepItem(JSONObject json) throws JSONException {
        super(json);
        this.index = 0;
        // total 1 with index 0 makes a parsed step both first and last.
        this.total = 1;
        this.progress = 0;
    }

    @SuppressWarnings("javadoc")
    public int getProgress() {
        return progress;
    }

    @SuppressWarnings("javadoc")
    public void setProgress(int progress) {
        this.progress = progress;
    }

    @SuppressWarnings("javadoc")
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * 是第一步骤
     */
    public boolean isFirst() {
        return index == 0;
    }

    /**
     * 是最后步骤
     */
    public boolean isLast() {
        return index == total - 1;
    }

    /**
     * The text under the step: the patient's name.
     */
    public String getRemark() {
        return getPatientName();
    }
}
