/*
 * Declares the display name of a data object.
 */
package com.lanmelix.mobdoc.doc.bean;

/**
 * 数据模型接口之一，代表具有名称的对象
 * 
 */
public interface Named {	
	
	public String getName();
	
}
