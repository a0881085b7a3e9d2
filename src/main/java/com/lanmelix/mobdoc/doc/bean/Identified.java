package com.lanmelix.mobdoc.doc.bean;

/**
 * 数据模型接口之一，代表有唯一标示和名字的对象
 * 
 */
public interface Identified extends HasId, Named, HeadIconProvider {

}
