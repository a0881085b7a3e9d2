package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TreatmentPlan2;

/**
 * doctor/radio-plan/patient/save
 * 按模板给患者保存放疗计划(请求编号 26)
 */
public class PtnRadioSubmitTask extends RadioPlanFromTemplateSaveRequest {

    public PtnRadioSubmitTask(TreatmentPlan2 plan, RequestContext context, RequestTag tag,
                              ResponseListener<? super Integer> listener) {
        super(plan, context, tag, listener);
    }
}
