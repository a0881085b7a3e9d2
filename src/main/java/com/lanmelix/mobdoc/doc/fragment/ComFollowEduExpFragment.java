/*
 * Adapts the chemotherapy education picker to follow-up plans: it changes the default remark, how
 * a period string is parsed, which time picker opens and how the chosen time is labeled.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.activity.ItemTimeFollowPickerActivity;
import com.lanmelix.mobdoc.doc.bean.TreatEdu;
import com.lanmelix.mobdoc.doc.util.StatusCodeUtil;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

/**
 * 选择随访教育的Fragment
 */
public class ComFollowEduExpFragment extends ComSelectChmEduExpFragment {

    /**
     * 健教选择器
     *
     * @param diseaseId 病种ID
     * @return ComFollowEduExpFragment
     */
    public static ComFollowEduExpFragment newInstance2(int diseaseId) {
        final ComFollowEduExpFragment fragment = new ComFollowEduExpFragment();
        final Bundle args = new Bundle(1);
        args.putInt("disease_id", diseaseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void markUnderTreatment(TreatEdu education) {
        education.setRemark("随访后 1日");
    }

    @Override
    protected int parsePeriod(String period) {
        // Null or empty gives 0 without calling the parser.
        return TextUtils.isEmpty(period) ? 0 : TreatFormat.parseTimePeriod(period);
    }

    @Override
    protected void openTimePicker(int periodIndex, int periodMax, int status, int pickTimeAct) {
        // The follow-up picker receives one less than a positive periodMax, so 4 becomes 3 while 0
        // stays 0.
        ItemTimeFollowPickerActivity.startFollowPicker(this,
                periodIndex,
                periodMax > 0 ? periodMax - 1 : periodMax,
                status, pickTimeAct, 1090);
    }

    @Override
    protected String formatTimeLabel(int periodIndex, int timeUnit, int status) {
        // Joins the status label, the 1-based count and the unit text, so periodIndex 0 prints 1
        // before the unit.
        return String.format("%1$s%2$d%3$s", StatusCodeUtil.getStatusLabel(status), periodIndex + 1,
                TreatFormat.toUnitText(timeUnit));
    }
}
