/*
 * Adapts the exam picker to follow-up plans, replacing the default period, period parsing, the
 * time picker it opens and the label built from the picked time. The picker is the same follow-up
 * one the education variant uses, with 1093 passed in place of 1090.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.activity.ItemTimeFollowPickerActivity;
import com.lanmelix.mobdoc.doc.bean.TreatExam;
import com.lanmelix.mobdoc.doc.util.StatusCodeUtil;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

/**
 * 新建随访时选择检验
 */
public class ComFollowExamFragment extends ComSelectExamFragment {

    /**
     * 选择器
     *
     * @param diseaseId 病种ID
     * @return ComFollowExamFragment
     */
    public static ComSelectExamFragment newInstance3(int diseaseId) {
        final ComFollowExamFragment fragment = new ComFollowExamFragment();
        final Bundle args = new Bundle(1);
        args.putInt("disease_id", diseaseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void markAfterTreatment(TreatExam exam) {
        exam.setPeriod("随访前 1日");
    }

    @Override
    protected int parsePeriod(String period) {
        // A null or empty period gives 0. Otherwise its phase (before, during, after) is parsed.
        return TextUtils.isEmpty(period) ? 0 : TreatFormat.parseTimePeriod(period);
    }

    @Override
    protected void openTimePicker(int periodIndex, int periodMax, int status, int pickTimeAct) {
        // A positive periodMax is passed as periodMax - 1, so 5 becomes 4; zero or a negative
        // value is passed as is.
        ItemTimeFollowPickerActivity.startFollowPicker(this,
                periodIndex,
                periodMax > 0 ? periodMax - 1 : periodMax,
                status, pickTimeAct, 1093);
    }

    @Override
    protected String formatTimeLabel(int periodIndex, int timeUnit, int status) {
        // Joins the status label, periodIndex + 1 and the unit text, so index 2 prints 3.
        return String.format("%1$s%2$d%3$s", StatusCodeUtil.getStatusLabel(status), periodIndex + 1,
                TreatFormat.toUnitText(timeUnit));
    }
}
