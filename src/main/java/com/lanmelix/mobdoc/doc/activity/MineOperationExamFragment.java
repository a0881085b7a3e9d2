/*
 * Specializes the exam-selection fragment for post-operation exams. It sets a default time
 * description, opens the operation time picker, and formats a chosen offset as label, month count
 * and unit text.
 */
package com.lanmelix.mobdoc.doc.activity;

import com.lanmelix.mobdoc.doc.bean.TreatExam;
import com.lanmelix.mobdoc.doc.fragment.MineSelectExamFragment;
import com.lanmelix.mobdoc.doc.util.LabelUtil;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

public class  MineOperationExamFragment extends MineSelectExamFragment {

    @Override
    protected void setDefaultDescription(TreatExam exam) {
        exam.setTimeDesc("手术后 1月");
    }

    @Override
    protected void showTimePicker(int month, int day, int hour, int minute) {
        // A positive day is lowered by one before it reaches the picker, so 3 is sent as 2; zero
        // or negative days pass unchanged.
        ItemTimeOperationPickerActivity.startOperationPicker(this, month, day > 0 ? day -1 : day, hour, minute, 1092);
    }

    @Override
    protected String formatTime(int month, int day, int timeDesc) {
        // The month is shifted by one when printed, so month 0 shows as 1.
        return String.format("%1$s%2$d%3$s", LabelUtil.getLabel(timeDesc), month + 1, TreatFormat.toUnitText(day));
    }
}
