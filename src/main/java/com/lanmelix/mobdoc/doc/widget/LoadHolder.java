/*
 * Gives subclasses a no-argument InitLoadHolder with both arguments null.
 */
package com.lanmelix.mobdoc.doc.widget;

/**
 * @param <T> holder中控件所对应的数据模型类型
 */
public class LoadHolder<T> extends InitLoadHolder<T> {

    protected LoadHolder() {
        super(null, null);
    }
}
