/*
 * The background step of this local list request returns whatever list the subclass's buildCycles
 * produces, unchanged.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TreatmentItem;

import java.util.List;

/**
 * 在本地生成治疗周期列表(模板的默认周期、重新编号的周期)
 */
public abstract class BaseListRequest extends BaseDataRequest<TreatmentItem> {

    protected abstract List<TreatmentItem> buildCycles();

    @Override
    protected List<TreatmentItem> doInBackground2() {
        return buildCycles();
    }
}
