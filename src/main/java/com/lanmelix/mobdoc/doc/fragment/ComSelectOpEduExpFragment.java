/*
 * Variant of the education selector that opens the operation time picker, gives items a different
 * fixed title and builds phase text with LabelUtil. It still uses request code 1090, so the
 * inherited onActivityResult handles its results unchanged.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;

import com.lanmelix.mobdoc.doc.activity.ItemTimeOperationPickerActivity;
import com.lanmelix.mobdoc.doc.bean.TreatEdu;
import com.lanmelix.mobdoc.doc.util.LabelUtil;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

public class ComSelectOpEduExpFragment extends ComSelectChmEduExpFragment {
    /**
     * A separate factory is needed because the inherited newInstance would create the parent
     * class, not this one.
     */
    public static ComSelectOpEduExpFragment newInstance7(int categoryId) {
        ComSelectOpEduExpFragment fragment = new ComSelectOpEduExpFragment();
        Bundle args = new Bundle(1);
        args.putInt("disease_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void openTimePicker(int id, int num, int unit, int period) {
        // Same minus-one shift and request code as the parent, so the parent's result handling and
        // its plus-one label logic still line up.
        ItemTimeOperationPickerActivity.startOperationPicker(ComSelectOpEduExpFragment.this, id, num > 0 ? num - 1 : num,
                unit, period, 1090);
    }

    @Override
    protected void markUnderTreatment(TreatEdu edu) {
        edu.setTitle("手术后 1月");
    }

    @Override
    protected String formatTimeLabel(int time, int unit, int timeP) {
        int time1 = time + 1;
        // Only the phase text source differs from the parent; the number and unit formatting are
        // unchanged.
        String timePText = LabelUtil.getLabel(timeP);
        String unitText = TreatFormat.toUnitText(unit);
        return String.format("%1$s%2$d%3$s", timePText, time1, unitText);
    }

}
