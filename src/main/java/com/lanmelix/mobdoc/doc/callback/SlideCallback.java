package com.lanmelix.mobdoc.doc.callback;

/**
 * 侧滑菜单: 日程数量
 */
public interface SlideCallback {
    void onScheduleCount(int scheduleCount);
}
