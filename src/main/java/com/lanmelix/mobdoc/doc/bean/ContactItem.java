package com.lanmelix.mobdoc.doc.bean;

/**
 * 用于存储联系人信息，包括描述属性
 *
 */
public interface ContactItem extends Named, Describable {

    /**
     * The name in pinyin, for index letters and prefix search.
     */
    String getPinyin();

}
