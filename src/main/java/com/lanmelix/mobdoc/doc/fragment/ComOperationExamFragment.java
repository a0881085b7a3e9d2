/*
 * Adapts the exam picker to surgery plans: it sets a default period, opens the surgery time picker
 * and labels picked times with LabelUtil instead of the follow-up status labels. Period parsing is
 * left to the parent.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;

import com.lanmelix.mobdoc.doc.activity.ItemTimeOperationPickerActivity;
import com.lanmelix.mobdoc.doc.bean.TreatExam;
import com.lanmelix.mobdoc.doc.util.LabelUtil;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

/**
 * 新建手术时选择检验检查界面的Fragment
 */
public class ComOperationExamFragment extends ComSelectExamFragment {
    /**
     * 检验选择器
     *
     * @param diseaseId 病种ID
     * @return ComOperationExamFragment
     */
    public static ComOperationExamFragment newInstance4(int diseaseId) {
        final ComOperationExamFragment fragment = new ComOperationExamFragment();
        final Bundle args = new Bundle(1);
        args.putInt("disease_id", diseaseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void markAfterTreatment(TreatExam exam) {
        exam.setPeriod("手术后 1月");
    }

    @Override
    protected void openTimePicker(int periodIndex, int periodMax, int status, int pickTimeAct) {
        // As in the follow-up pickers, a positive periodMax is lowered by one, so 3 becomes 2 and
        // 0 stays 0.
        ItemTimeOperationPickerActivity.startOperationPicker(this,
                periodIndex,
                periodMax > 0 ? periodMax - 1 : periodMax,
                status,
                pickTimeAct,
                1093);
    }

    @Override
    protected String formatTimeLabel(int periodIndex, int timeUnit, int status) {
        // The prefix comes from LabelUtil and the count is 1-based, so index 0 prints 1.
        return String.format("%1$s%2$d%3$s", LabelUtil.getLabel(status), periodIndex + 1,
                TreatFormat.toUnitText(timeUnit));
    }
}
