/*
 * Holds one swipeable list row: id, name, avatar, a time span, remark, status, flag, category,
 * priority, level and an optional note. Three constructors fill in defaults and delegate, directly
 * or through one another, to the eleven-argument one, and the noted-item constructor reaches it
 * the same way. The chat-style getters and setters read and write the same fields as the general
 * ones, so a change made through either name is seen by both.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.baoyz.swipemenulistview.CanSwipeListener;

public class SwipeItem implements Identified, CanSwipeListener {

    private int id;
    private String name;
    private String avatar;
    private long startTime;
    private long endTime;
    private String remark;
    private int status;
    private int flag;
    private int category;
    private int priority;

    private String note;
    private int level;

    public SwipeItem(int id, String name, int category, String avatar, int priority, int level) {
        // Sets both times to 0, the remark to an empty string and status to 0. For example,
        // SwipeItem(5, "Li", 0, "a.png", 3, 1) ends with priority 3, level 1 and flag 0.
        this(id, name, category, avatar, 0, 0, "", 0, priority, level);
    }

    public SwipeItem(int id, String name, int category, String avatar, long startTime, long endTime, String remark, int status, int priority, int level) {
        // Delegates with flag 0, which sits between status and priority in the full constructor's
        // argument order.
        this(id, name, category, avatar, startTime, endTime, remark, status, 0, priority, level);
    }

    public SwipeItem(int id, String name, int category, String avatar, long startTime, long endTime, String remark, int status, int flag, int priority, int level) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.avatar = avatar;
        this.startTime = startTime;
        this.endTime = endTime;
        this.remark = remark;
        this.status = status;
        this.flag = flag;
        this.priority = priority;
        this.level = level;
    }

    // item with a note, category 1, no avatar and level 2
    public SwipeItem(int id, String note, String title, long startTime, long endTime, String remark, int status, int priority, int flag) {
        // The parameters arrive as priority then flag but are passed on as flag then priority to
        // match the full constructor; the title becomes the name.
        this(id, title, 1, "", startTime, endTime, remark, status, flag, priority, 2);
        // Set after delegation because the full constructor has no note parameter; every other
        // constructor leaves note null.
        this.note = note;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getHeadIconPath() {
        return avatar;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public boolean canSwipe() {
        // Swiping is allowed for every item regardless of its state.
        return true;
    }

    public int getLevel() {
        return level;
    }

    public String getNote() {
        return note;
    }

    /* 会话的其它叫法: id 会话 id, level 会话类型 (1 单聊, 2 群聊), status 未读数, flag 未发出数,
       startTime 最后消息时间, remark 最后消息 */

    public int getChatId() {
        return id;
    }

    public int getChatType() {
        return level;
    }

    public int getType() {
        return level;
    }

    public int getUnreadCount() {
        return status;
    }

    public void setUnreadCount(int count) {
        this.status = count;
    }

    public void setBadgeCount(int count) {
        this.status = count;
    }

    public int getUnsentCount() {
        return flag;
    }

    public long getTime() {
        return startTime;
    }

    public String getContent() {
        return remark;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * The patient's ask-service indicator; 1 shows no consult mark.
     */
    public int getConsultType() {
        return priority;
    }
}
