package com.lanmelix.mobdoc.doc.request;

/**
 * 定期检查列表中的一项(检查结果 T)
 */
public interface RegCheckModel<T> {
}
