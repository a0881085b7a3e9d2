/*
 * Reuses the education selection flow of MineSelectChmEduFragment, but opens the follow-up time
 * picker and labels the chosen time with a status label instead of a treatment phase. It keeps
 * request code 1091, so the parent's onActivityResult still routes the picker result through
 * formatTime here.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.activity.ItemTimeFollowPickerActivity;
import com.lanmelix.mobdoc.doc.bean.TreatEdu;
import com.lanmelix.mobdoc.doc.util.StatusCodeUtil;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

/**
 * 随访教育
 */
public class MineFollowEduFragment extends MineSelectChmEduFragment {
    @Override
    protected void setDefaultDescription(TreatEdu item) {
        item.setRemark("随访后 1日");
    }

    @Override
    protected int parseInterval(String period) {
        return !TextUtils.isEmpty(period) ? TreatFormat.parseTimePeriod(period) : 0;
    }

    @Override
    protected void showTimePicker(int id, int time, int unit, int period) {
        ItemTimeFollowPickerActivity.startFollowPicker(this,
                id,
                time > 0 ? time - 1 : time,
                unit,
                period,1091);
    }

    @Override
    protected String formatTime(int time, int unit, int period) {
        // The picker was given the time minus one, so adding 1 restores it: a returned 0 displays
        // as 1, a returned 2 as 3.
        return String.format("%1$s%2$d%3$s", StatusCodeUtil.getStatusLabel(period), time + 1, TreatFormat.toUnitText(unit));
    }
}
