/*
 * Data source for the treatment item picker, run by execute.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * 治疗项目选择页的数据来源
 */
public interface TreatListModel {
    void execute();
}
