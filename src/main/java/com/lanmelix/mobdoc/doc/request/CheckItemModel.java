package com.lanmelix.mobdoc.doc.request;

/**
 * checking-item/list
 * 检查项目列表, 作为治疗项目选择页的数据来源
 */
public class CheckItemModel extends CheckItemListRequest implements TreatListModel {
}
