/*
 * An Inquiry built from an item with empty content that carries an extra amount. getContent is
 * deprecated here and just returns the parent's value.
 */
package com.talmedor.doctor.bean;

/**
 * 好友问诊信息
 */
public class FriendInquiry extends Inquiry {

    private int amount;

    public FriendInquiry(TitledEnumItem item, int amount) {
        super(item, "");
        this.amount = amount;
    }

    @Deprecated
    @Override
    public String getContent() {
        return super.getContent();
    }

    public int getAmount() {
        return amount;
    }
}
