package com.lanmelix.mobdoc.doc.bean;

/**
 * 数据模型接口之一，代表一个普通的条目，包含id和name属性
 * 
 * @see HasId
 * @see Named
 *
 */
public interface Entity extends HasId, Named {

}
