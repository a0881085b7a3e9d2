/*
 * Lists the three share scopes as plain enum constants with no extra data.
 */
package com.lanmelix.mobdoc.doc.bean;

/**
 * 分享的方式
 */
public enum ShareScope {
    ALL, WECHAT, MOVEMENT
}
