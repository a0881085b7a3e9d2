package com.lanmelix.mobdoc.doc.bean;

/**
 * 
 * 可以标注完成状态的项
 * 
 */
public interface Completable {

    /**
     * 修改完成状态
     * 
     * @param completed
     *            是否已完成
     */
    void setCompleted(boolean completed);

    /**
     * 是否已完成
     */
    boolean isCompleted();

}
