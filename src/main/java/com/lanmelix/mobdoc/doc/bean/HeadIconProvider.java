package com.lanmelix.mobdoc.doc.bean;

/**
 * 需要暴露头像路径的类需要实现的接口. <br/>
 */
public interface HeadIconProvider {

    /** 用户头像对应的WEB地址 */
    String getHeadIconPath();
}
