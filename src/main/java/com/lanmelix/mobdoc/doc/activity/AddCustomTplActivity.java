/*
 * Base screen for saving a custom plan template. Subclasses supply the content row's behaviour and
 * saveTemplate, while this class owns the send-period and send-count rows. The pickers report
 * zero-based choices through onTimeSelected and onCountSelected; these are stored in fields and
 * shown one-based. On save, onClick turns them into a schedule string and a count and hands both
 * to saveTemplate. Any request result is reported as success and returns to CustomTplListActivity.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.fragment.SendCountFragment;
import com.lanmelix.mobdoc.doc.fragment.SendPeriodFragment;
import com.lanmelix.mobdoc.doc.fragment.SendTimeFragment;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.ResultCallback;
import com.lanmelix.mobdoc.doc.util.TreatFormat;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(showCancel = true,
        titleRes = R.string.custom_data_track_plan,
        rightTextRes = R.string.common_save)
public abstract class AddCustomTplActivity extends LoadingActivity
        implements View.OnClickListener, SendCountFragment.CountListener, SendTimeFragment.TimeListener,
        ResultCallback<Object> {
    protected TextView customTplView;
    protected TextView periodView;
    protected TextView countView;

    private SendPeriodFragment periodFragment;
    private SendCountFragment countFragment;

    /**
     * Zero-based index from SendPeriodFragment, shown and saved as periodTime + 1.
     */
    private int periodTime;
    /**
     * Unit choice, which TreatFormat turns into display text and into the saved code.
     */
    private int unitType;
    /**
     * Zero-based count from SendCountFragment, shown and saved as period + 1.
     */
    private int period;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Overridable layout hook. A replacement layout must still contain every id looked up
        // below.
        setContentLayout();
        findViewById(R.id.right_text_id).setOnClickListener(this);
        periodFragment = new SendPeriodFragment();
        periodFragment.setListener(this);
        countFragment = new SendCountFragment();
        countFragment.setListener(this);
        View customLayout = findViewById(R.id.custom_tpl_layout_id);
        customTplView = (TextView) customLayout.findViewById(R.id.common_right_id);
        customTplView.setHint(R.string.click_to_select);
        customLayout.setOnClickListener(this);
        View periodLayout = findViewById(R.id.send_period_layout_id);
        TextView label = (TextView) periodLayout.findViewById(R.id.common_left_id);
        label.setText(R.string.common_send_period);
        periodView = (TextView) periodLayout.findViewById(R.id.common_right_id);
        periodView.setHint(R.string.click_to_select);
        periodLayout.setOnClickListener(this);
        View countLayout = findViewById(R.id.send_times_layout_id);
        label = (TextView) countLayout.findViewById(R.id.common_left_id);
        label.setText(R.string.common_send_times);
        countView = (TextView) countLayout.findViewById(R.id.common_right_id);
        countView.setHint(R.string.click_to_select);
        countLayout.setOnClickListener(this);
    }

    public void setContentLayout() {
        setContentView(R.layout.add_custom_plan_tpl_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id: {
                Analytics.onEvent(this, "custom_template_add", "custom_template_add_save");
                // The schedule is "P", then periodTime + 1, then the unit code, so periodTime 2
                // saves "P3" followed by the code. A period of 0 saves a count of 1. If nothing
                // was picked, all three fields are still 0.
                saveTemplate(String.format("P%1$d%2$s", periodTime + 1, TreatFormat.toUnitCode(unitType)), period + 1);
                break;
            }
            case R.id.custom_tpl_layout_id:
                onCustomTplClick();
                break;
            case R.id.send_period_layout_id:
                // Both pickers open at the values chosen last.
                periodFragment.showWithTime(getSupportFragmentManager(), periodTime, unitType);
                break;
            case R.id.send_times_layout_id:
                countFragment.showWithCount(getSupportFragmentManager(), period);
                break;
        }
    }

    /**
     * Does nothing by default; subclasses open their content picker here.
     */
    protected void onCustomTplClick() {
    }

    /**
     * Receives the built schedule string and the one-based count. Validation and sending the
     * request are left to the subclass.
     */
    protected abstract void saveTemplate(String times, int period);

    @Override
    public void onTimeSelected(int periodTime, int unitType) {
        this.periodTime = periodTime;
        this.unitType = unitType;
        periodView.setText(String.format("\u6bcf%1$d%2$s", periodTime + 1, TreatFormat.unitText(unitType)));
    }

    @Override
    public void onCountSelected(int count) {
        this.period = count;
        countView.setText(String.valueOf(period + 1));
    }

    /**
     * Every event is treated as a successful save.
     */
    @Override
    public void onResult(Object obj, int event, ApiRequest refer) {
        Analytics.onEvent(this, "custom_template_add", "custom_template_added");
        showToastRes(R.string.common_success_to_add);
        // If a CustomTplListActivity is already in the task, CLEAR_TOP finishes the activities
        // above it, this one included. Otherwise a new instance starts on top.
        startActivity(new Intent(this, CustomTplListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
