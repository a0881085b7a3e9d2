/*
 * ScheduleItem with an extra priority value. The two constructors mirror ScheduleItem's. The
 * shorter one lets ScheduleItem set kind 0 and fetch the user id from AppManager, while the longer
 * one takes userId and kind explicitly. Priority is stored unchanged in both.
 */
package com.lanmelix.mobdoc.doc.bean;

/**
 * 任务点单项{@link ScheduleItem}
 * 
 */
public class PlanItem3 extends ScheduleItem {

    private int priority;

    @SuppressWarnings("javadoc")
    public PlanItem3(int subjectId, long startTime, long endTime,
            MessageType source, String title, String remark, int count,
            int priority) {
        super(subjectId, startTime, endTime, source, title, remark, count);
        this.priority = priority;
    }

    @SuppressWarnings("javadoc")
    public PlanItem3(int userId, int subjectId, int kind, long startTime,
            long endTime, MessageType source, String title, String remark,
            int count, int priority) {
        super(userId, subjectId, kind, startTime, endTime, source, title,
                remark, count);
        this.priority = priority;
    }

    @SuppressWarnings("javadoc")
    public int getPriority() {
        return priority;
    }

}
