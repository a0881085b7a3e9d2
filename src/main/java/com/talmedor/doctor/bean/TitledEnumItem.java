/*
 * Holds a display label, a code string and an ItemType kind. All three are fixed at construction,
 * since there are no setters.
 */
package com.talmedor.doctor.bean;

import java.io.Serializable;

import com.talmedor.doctor.model.ItemType;

public class TitledEnumItem implements Serializable {

    private String label;
    private String code;
    private ItemType kind;

    public TitledEnumItem(String label, String code, ItemType kind) {
        this.label = label;
        this.code = code;
        this.kind = kind;
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public ItemType getKind() {
        return kind;
    }
}
