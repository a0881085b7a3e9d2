/*
 * Detail request for one SKU id; it forwards id, context, tag and listener unchanged to
 * BabaifangDetailRequest, and its result is a DrugDetail.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.DrugDetail;

/**
 * doctor/babaifang/get-detail
 * 药品详情
 */
public class DrugDetailRequest extends BabaifangDetailRequest {

    public DrugDetailRequest(int skuId, RequestContext context, RequestTag tag,
                             ResponseListener<? super DrugDetail> listener) {
        super(skuId, context, tag, listener);
    }
}
