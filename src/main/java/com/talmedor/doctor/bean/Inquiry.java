package com.talmedor.doctor.bean;

import com.talmedor.doctor.model.ItemType;

import java.io.Serializable;

/**
 * 正在开处方的问诊：问诊 id（也是聊天的群组 id）、处方笺 id、问诊种类（药品或病情），以及附带的内容
 */
public class Inquiry implements Serializable {

    private static final long serialVersionUID = 1L;

    private TitledEnumItem item;
    private String content;

    /**
     * The item's label is the inquiry id, its code the prescription id and its kind the type.
     */
    public Inquiry(TitledEnumItem item, String content) {
        this.item = item;
        this.content = content;
    }

    public String getId() {
        return item.getLabel();
    }

    /**
     * 聊天对象：问诊的群组 id
     */
    public String getTargetId() {
        return item.getLabel();
    }

    public String getPrescriptionId() {
        return item.getCode();
    }

    public ItemType getType() {
        return item.getKind();
    }

    public String getContent() {
        return content;
    }

    /**
     * 药品搜索的范围：按问诊 id 查该问诊的药房
     */
    public String getDrugSource() {
        return item.getLabel();
    }

    /**
     * 好友问诊的药品搜索范围：问诊 id
     */
    public String getFriendSource() {
        return item.getLabel();
    }
}
