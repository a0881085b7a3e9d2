/*
 * A CodedException raised for a failed request, carrying its message and numeric code.
 */
package com.lanmelix.mobdoc.doc.exception;

import com.lanmelix.mobdoc.doc.error.CodedException;

/**
 * 请求失败: 服务器的状态码(或本地的 -4097/-4098)与说明
 */
public class ApiException extends CodedException {

    public ApiException(String detailMessage, int code) {
        super(detailMessage, code);
    }
}
