/*
 * Follow-up variant of MineSelectExamFragment with the same exam list and selection, but it
 * launches the follow-up time picker and formats times with a status label. Request code 1092
 * matches the parent's onActivityResult, which calls formatTime here.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.activity.ItemTimeFollowPickerActivity;
import com.lanmelix.mobdoc.doc.bean.TreatExam;
import com.lanmelix.mobdoc.doc.util.StatusCodeUtil;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

/**
 * 随访检查
 */
public class MineFollowExamFragment extends MineSelectExamFragment {
    @Override
    protected void setDefaultDescription(TreatExam item) {
        item.setRemark("随访前 1日");
    }

    @Override
    protected int parseInterval(String period) {
        // Follow-up exams parse the phase (before, during, after) of the period. An empty period
        // gives 0.
        return !TextUtils.isEmpty(period) ? TreatFormat.parseTimePeriod(period) : 0;
    }

    @Override
    protected void showTimePicker(int id, int time, int unit, int period) {
        // A stored time of 3 is passed as 2, and formatTime adds the 1 back; a time of 0 is passed
        // unchanged.
        ItemTimeFollowPickerActivity.startFollowPicker(this,
                id,
                time > 0 ? time - 1 : time,
                unit,
                period,1092);
    }

    @Override
    protected String formatTime(int time, int unit, int period) {
        return String.format("%1$s%2$d%3$s", StatusCodeUtil.getStatusLabel(period), time + 1, TreatFormat.toUnitText(unit));
    }

}
