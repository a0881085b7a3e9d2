/*
 * Lets the user pick when a drug is taken and how it is used, and returns the two joined as one
 * string. Each of the two has a TextView showing the picked value and a hidden EditText for manual
 * entry. A PickTakeTimeFragment or PickOpUsageFragment is opened to choose a value, and its
 * callback decides which of the pair is visible. On save, each half is taken from whichever of its
 * pair is visible. The two halves are concatenated with no validation and returned under the extra
 * "operation".
 */
package com.talmedor.doctor.concrete.prescribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.LoadingActivity;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;

import java.util.Locale;

/**
 * 选择服用时机与用法的Activity
 *
 * @deprecated 已废弃
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_save, titleRes = R.string.drug_detail_hint11)
@Deprecated
public class AddOperationActivity extends LoadingActivity implements
        View.OnClickListener, PickTakeTimeFragment.TakeTimeListener, PickOpUsageFragment.OpUsageListener {

    /**
     * Shows the picked take time. Save uses it only while it is visible.
     */
    private TextView timeText;
    private TextView usageText;
    /**
     * Manual take-time entry. It is visible only after the manual-input option is picked.
     */
    private EditText timeEdit;
    private EditText usageEdit;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setContentView(R.layout.add_operation_layout);

        findViewById(R.id.right_text_id).setOnClickListener(this);
        findViewById(R.id.pick_take_time_con).setOnClickListener(this);
        findViewById(R.id.pick_usage_con).setOnClickListener(this);

        // Both the row container and the TextView itself open the same picker.
        timeText = (TextView) findViewById(R.id.time_id);
        timeText.setOnClickListener(this);
        usageText = (TextView) findViewById(R.id.common_usage);
        usageText.setOnClickListener(this);
        timeEdit = (EditText) findViewById(R.id.time_id_edt);
        // The edit fields start hidden, so before any choice save reads the TextViews.
        timeEdit.setVisibility(View.GONE);
        usageEdit = (EditText) findViewById(R.id.usage_edt);
        usageEdit.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.time_id:
            case R.id.pick_take_time_con: {
                new PickTakeTimeFragment().show(getSupportFragmentManager(), null);
                break;
            }

            case R.id.common_usage:
            case R.id.pick_usage_con: {
                new PickOpUsageFragment().show(getSupportFragmentManager(), null);
                break;
            }

            case R.id.right_text_id: {
                // The visible view of each pair decides the source. For example, picked values "A"
                // and "B" give "AB", and empty views give "".
                String time = (timeText.getVisibility() == View.VISIBLE) ? timeText.getText().toString() : timeEdit.getText().toString();
                String usage = (usageText.getVisibility() == View.VISIBLE) ? usageText.getText().toString() : usageEdit.getText().toString();
                String operation = String.format(Locale.CHINA, "%1$s%2$s", time, usage);
                setResult(Activity.RESULT_OK, new Intent().putExtra("operation", operation));
                finish();
                break;
            }
        }
    }

    @Override
    public void onTakeTimeSelected(String takeTime) {
        // Picking "手动输入" reveals the EditText and hides the TextView. Any other choice does the
        // reverse.
        timeEdit.setVisibility("手动输入".equals(takeTime) ? View.VISIBLE : View.GONE);
        timeText.setVisibility((timeEdit.getVisibility() != View.VISIBLE) ? View.VISIBLE : View.GONE);
        // In manual mode the EditText is filled with the picked string, and otherwise it is
        // cleared. The TextView always gets the picked string.
        timeEdit.setText((timeEdit.getVisibility() == View.VISIBLE) ? takeTime : "");
        timeText.setText(takeTime);
    }

    @Override
    public void onOpSelected(String op) {
        // Same visibility switch as onTakeTimeSelected, applied to the usage pair.
        usageEdit.setVisibility("手动输入".equals(op) ? View.VISIBLE : View.GONE);
        usageText.setVisibility((usageEdit.getVisibility() != View.VISIBLE) ? View.VISIBLE : View.GONE);
        usageEdit.setText((usageEdit.getVisibility() == View.VISIBLE) ? op : "");
        usageText.setText(op);
    }
}
