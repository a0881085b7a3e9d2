/*
 * Something that can be sent with a single argument-less call.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * 可发出的数据请求
 */
public interface DataRequest {
    void send();
}
