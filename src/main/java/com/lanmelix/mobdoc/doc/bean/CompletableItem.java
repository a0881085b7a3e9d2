package com.lanmelix.mobdoc.doc.bean;

/**
 * 可以标注完成状态的列表项对象.
 * 
 */
public interface CompletableItem extends Identified, Completable {

}
