/*
 * Declares the integer id by which data objects are identified.
 */
package com.lanmelix.mobdoc.doc.bean;

/**
 * 数据模型接口之一，代表有唯一标示ID的对象
 * 
 */
public interface HasId {
	public int getId();
}
