/*
 * Check-item picker variant in which every bound item gets the parent's pre-treatment remark and
 * then has its remark overwritten with a fixed text.
 */
package com.lanmelix.mobdoc.doc.activity;

import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.IdNameSelectParcel;

/**
 * 选择化验检查-手术
 */
public class OptCheckItemActivity extends CheckItemInnerActivity {

    @Override
    protected void onItemBound(IdNameSelectParcel bean) {
        setPreTreatmentRemark((CheckItem) bean);
    }

    @Override
    protected void setPreTreatmentRemark(CheckItem item) {
        super.setPreTreatmentRemark(item);
        // Set after the super call, so this fixed remark replaces whatever remark the parent
        // wrote.
        item.setRemark("治疗后 2周");
    }
}
