/*
 * Surgery-education variant of MineSelectChmEduFragment that swaps in the operation time picker, a
 * different default remark, and a LabelUtil label for the interval index. Request code 1091 keeps
 * the parent's onActivityResult handling.
 */
package com.lanmelix.mobdoc.doc.fragment;

import com.lanmelix.mobdoc.doc.activity.ItemTimeOperationPickerActivity;
import com.lanmelix.mobdoc.doc.bean.TreatEdu;
import com.lanmelix.mobdoc.doc.util.LabelUtil;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

/**
 * 手术教育
 */
public class MineSelectOperationEduFragment extends MineSelectChmEduFragment {
    @Override
    protected void showTimePicker(int id, int time, int unit, int period) {
        ItemTimeOperationPickerActivity.startOperationPicker(this,
                id,
                time > 0 ? time - 1 : time,
                unit,
                period,1091);
    }

    @Override
    protected void setDefaultDescription(TreatEdu item) {
        item.setRemark("手术后 1月");
    }

    @Override
    protected String formatTime(int time, int unit, int period) {
        // Adding 1 undoes the decrement made in showTimePicker, so a returned 0 shows as 1.
        return String.format("%1$s%2$d%3$s", LabelUtil.getLabel(period), time + 1, TreatFormat.toUnitText(unit));
    }
}
