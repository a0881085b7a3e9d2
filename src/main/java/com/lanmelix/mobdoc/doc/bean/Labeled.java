/*
 * Declares a title and a description for an item.
 */
package com.lanmelix.mobdoc.doc.bean;

/**
 * 具有标签名称及描述
 *
 */
public interface Labeled {

    String getTitle();
    String getDescription();
}
