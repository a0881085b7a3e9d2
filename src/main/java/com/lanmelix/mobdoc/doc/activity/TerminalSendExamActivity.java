/*
 * Schedules an exam template to be sent repeatedly to a set of patients. The user picks a start
 * date, a period and a total count on three rows. Each picker callback stores the chosen index in
 * a field and writes readable text into its row. The send button rejects any empty row, then
 * builds RegularExamSendRequest from those fields. On success the screen returns to
 * MyComExamActivity.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lanmelix.mobdoc.tracking.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.fragment.SendCountFragment;
import com.lanmelix.mobdoc.doc.fragment.SendPeriodFragment;
import com.lanmelix.mobdoc.doc.fragment.SendTimeFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.request.RegularExamSendRequest;
import com.lanmelix.mobdoc.doc.util.DateUtils;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

import java.util.Calendar;

@HandleTitleBar(showCancel = true, titleRes = R.string.send_terminal)
public class TerminalSendExamActivity extends LoadingActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener, SendCountFragment.CountListener, SendTimeFragment.TimeListener, ResponseListener<Void> {
    protected TextView startTimeView;
    protected TextView periodView;
    protected TextView countView;
    private SendPeriodFragment periodFragment;
    private SendCountFragment countFragment;
    /**
     * Exam template id from the launch extra; a negative value closes the screen.
     */
    private int templateId;
    /**
     * Zero-based period choice from SendPeriodFragment. The request sends this value plus one.
     */
    private int periodIndex;
    /**
     * Unit type paired with periodIndex. TreatFormat turns it into a code for the request and into
     * text for the row.
     */
    private int periodUnit;
    /**
     * Zero-based count choice. The request and the row both use countIndex + 1.
     */
    private int countIndex;
    /**
     * Patient ids from the start extra, passed to the request as one string.
     */
    private String patientIds;

    /**
     * Launches the screen. The extra keys must match the ones initViews reads.
     */
    public static void start (Context context, String patientIds, int templateId) {
        context.startActivity(new Intent(context, TerminalSendExamActivity.class)
                .putExtra("patient_ids", patientIds)
                .putExtra("exam_template_id", templateId)
        );
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.terminal_send_exam_layout);

        //获取id
        templateId = getIntent().getIntExtra("exam_template_id", -1);
        // A missing template id defaults to -1, so the screen closes here before any row is built.
        if(templateId < 0) {
            showToastRes(R.string.common_need_id);
            finish();
            return;
        }
        patientIds = getIntent().getStringExtra("patient_ids");

        periodFragment = new SendPeriodFragment();
        periodFragment.setListener(this);
        countFragment = new SendCountFragment();
        countFragment.setListener(this);

        // The three rows share one item layout. Each finds its label at common_left_id and its
        // value at common_right_id, and the value shows a hint until a choice is made.
        View startTimeLayout = findViewById(R.id.start_time_layout_id);
        TextView left = (TextView) startTimeLayout.findViewById(R.id.common_left_id);
        left.setText(R.string.common_start_time);
        startTimeView = (TextView) startTimeLayout.findViewById(R.id.common_right_id);
        startTimeView.setHint(R.string.click_to_select);
        startTimeLayout.setOnClickListener(this);

        View periodLayout = findViewById(R.id.send_period_layout_id);
        left = (TextView) periodLayout.findViewById(R.id.common_left_id);
        left.setText(R.string.common_send_period);
        periodView = (TextView) periodLayout.findViewById(R.id.common_right_id);
        periodView.setHint(R.string.click_to_select);
        periodLayout.setOnClickListener(this);

        View countLayout = findViewById(R.id.send_times_layout_id);
        left = (TextView) countLayout.findViewById(R.id.common_left_id);
        left.setText(R.string.common_send_times);
        countView = (TextView) countLayout.findViewById(R.id.common_right_id);
        countView.setHint(R.string.click_to_select);
        countLayout.setOnClickListener(this);

        View sendView = findViewById(R.id.terminal_send_id);
        sendView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();

        switch (viewId) {
            case R.id.start_time_layout_id: //开始时间
                // The dialog opens on the date already shown, parsed as yyyy-MM-dd, the format
                // onDateSet writes.
                String startTime = startTimeView.getText().toString().trim();
                int year = DateUtils.getDateField(startTime, "yyyy-MM-dd", Calendar.YEAR);
                int month = DateUtils.getDateField(startTime, "yyyy-MM-dd", Calendar.MONTH);
                int day = DateUtils.getDateField(startTime, "yyyy-MM-dd", Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(this, this, year, month, day);
                dialog.show();
                break;
            case R.id.send_period_layout_id: //周期
                // The fragment opens with the current selection, so reopening it keeps the
                // previous choice.
                periodFragment.showWithTime(getSupportFragmentManager(), periodIndex, periodUnit);
                break;
            case R.id.send_times_layout_id: //总次数
                countFragment.showWithCount(getSupportFragmentManager(), countIndex);
                break;
            case R.id.terminal_send_id:
                Analytics.onEvent(this, "one_key_send", "one_click_send");

                // The rows start with only hints, and in this class only the picker callbacks fill
                // them. So non-empty text means the matching index fields were set by a pick.
                String startText = startTimeView.getText().toString().trim();
                if(TextUtils.isEmpty(startText)) {
                    showToastRes(R.string.select_start_time);
                    return;
                }
                String periodText = periodView.getText().toString().trim();
                if(TextUtils.isEmpty(periodText)) {
                    showToastRes(R.string.select_send_period);
                    return;
                }
                String countText = countView.getText().toString().trim();
                if(TextUtils.isEmpty(countText)) {
                    showToastRes(R.string.select_send_count);
                    return;
                }
                // With periodIndex 2 the frequency starts with "P3", followed by the unit code for
                // periodUnit. With countIndex 4 the request sends a count of 5.
                String frequency = String.format("P%1$d%2$s", periodIndex + 1, TreatFormat.toUnitCode(periodUnit));
                RegularExamSendRequest request = new RegularExamSendRequest(this,
                        this, this, patientIds, templateId, startText, frequency, countIndex + 1);
                request.execute();
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, so the month is shifted by one and zero-padded. Month
        // 0 and day 7 are written as "01" and "07".
        startTimeView.setText(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
    }

    @Override
    public void onCountSelected(int index) {
        countIndex = index;
        // Shown one-based, so index 0 displays "1".
        countView.setText(String.valueOf(index + 1));
    }

    @Override
    public void onTimeSelected(int index, int unitType) {
        periodIndex = index;
        periodUnit = unitType;
        // The row shows the period as a one-based number followed by the unit text.
        periodView.setText(String.format("每%1$d%2$s", index + 1, TreatFormat.toUnitText(unitType)));
    }

    @Override
    public void onResult(Void result, int what, BaseApiRequest request) {
        Analytics.onEvent(this, "one_key_send", "one_click_sent");

        // After the toast, FLAG_ACTIVITY_CLEAR_TOP closes the activities above MyComExamActivity,
        // this one included, if it is already in the task.
        showToastRes(R.string.common_send_success);

        //跳转相应页面
        startActivity(new Intent(this, MyComExamActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
