/*
 * Patient-bound schedule time screen. As soon as it starts, it forwards to the add-schedule screen
 * with the patient, name and time it was launched with. The add button later reopens that screen
 * with the same values.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;

public class PtnScheduleTimeActivity extends ScheduleTimeActivity {

    private int patientId;
    private long time;
    private String name;

    /**
     * All three values travel as extras; the name may be null.
     */
    public static void start(Context context, int patientId, String name, long time) {
        context.startActivity(new Intent(context, PtnScheduleTimeActivity.class)
                .putExtra("patient_id", patientId)
                .putExtra("name", name)
                .putExtra("time", time));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        patientId = getIntent().getIntExtra("patient_id", -1);
        if (patientId < 0) {
            showToastRes(R.string.common_need_id);
            finish();
            return;
        }
        // Without a "time" extra the current clock time is used. A null name is passed on as an
        // empty string, both here and in onClick.
        time = getIntent().getLongExtra("time", System.currentTimeMillis());
        name = getIntent().getStringExtra("name");
        // Opened directly from initViews, so the add-schedule screen appears on top right after
        // launch.
        PtnAddScheduleActivity.startWithTime(this, patientId, name == null ? "" : name, time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_add_id:
                PtnAddScheduleActivity.startWithTime(this, patientId, name == null ? "" : name,
                        time);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

}
