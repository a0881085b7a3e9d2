/*
 * Picks a send time as a period plus a time and unit. A radio group chooses period 0, 1 or 2. A
 * SendTimeFragment3 placed in common_frame_layout_id chooses the time and unit indices. Input and
 * output both use a "bundle" extra with int keys "time", "unit" and "period". The fragment is
 * added in onResume, and its selection is saved in onSaveInstanceState and restored in initViews.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.fragment.SendTimeFragment3;

@HandleTitleBar(showCancel = true, rightTextRes = R.string.title_finish, titleRes = R.string.send_time)
public class CheckItemTimeActivity extends BaseFragmentActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * This is null until onResume adds the fragment; after recreation it is found again by the tag
     * "time".
     */
    private SendTimeFragment3 timeFragment;

    private RadioGroup periodGroup;
    /**
     * These hold the initial time and unit indices for the fragment, taken from the intent or from
     * saved state.
     */
    private int time, cycle;

    public static void start(Activity context, int time, int cycle, int period, int requestCode) {
        Bundle bundle = new Bundle(3);
        bundle.putInt("time", time);
        bundle.putInt("unit", cycle);
        bundle.putInt("period", period);
        context.startActivityForResult(
                new Intent(context, CheckItemTimeActivity.class).putExtra("bundle", bundle),
                requestCode);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.check_time_layout);
        findViewById(R.id.right_text_id).setOnClickListener(this);
        periodGroup = (RadioGroup) findViewById(R.id.common_radio_group_id);
        periodGroup.setOnCheckedChangeListener(this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle gives 0 for each value.
        time = bundle == null ? 0 : bundle.getInt("time", 0);
        cycle = bundle == null ? 0 : bundle.getInt("unit", 0);
        if (savedInstanceState != null) {
            // The wheels keep no state, so the restored picker gets the time and unit saved in
            // onSaveInstanceState before its view is built.
            time = savedInstanceState.getInt("time", time);
            cycle = savedInstanceState.getInt("unit", cycle);
            timeFragment = (SendTimeFragment3) getSupportFragmentManager().findFragmentByTag("time");
            if (timeFragment != null) {
                timeFragment.setInitialSelection(time, cycle);
            }
        }
        // The period always comes from the intent, not from saved state; a value other than 0, 1
        // or 2 selects the first button.
        switch (bundle != null ? bundle.getInt("period", 0) : 0) {
            case 0:
                periodGroup.check(R.id.btn_id_0);
                break;
            case 1:
                periodGroup.check(R.id.btn_id_1);
                break;
            case 2:
                periodGroup.check(R.id.btn_id_2);
                break;
            default:
                periodGroup.check(R.id.btn_id_0);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.btn_id_1:
                // Period 1 needs no time, so the picker is hidden; INVISIBLE keeps its space in
                // the layout.
                findViewById(R.id.common_frame_layout_id).setVisibility(View.INVISIBLE);
                break;
            default:
                findViewById(R.id.common_frame_layout_id).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id:
                int period;
                switch (periodGroup.getCheckedRadioButtonId()) {
                    case R.id.btn_id_1:
                        period = 1;
                        break;
                    case R.id.btn_id_2:
                        period = 2;
                        break;
                    default:
                        period = 0;
                        break;
                }
                // This relies on onResume having set timeFragment before the user can confirm.
                int time = timeFragment.getLeftSelection();
                int unit = timeFragment.getRightSelection();
                Bundle bundle = new Bundle(3);
                bundle.putInt("time", time);
                bundle.putInt("unit", unit);
                bundle.putInt("period", period);
                setResult(RESULT_OK, new Intent().putExtra("bundle", bundle));
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (timeFragment == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.common_frame_layout_id, timeFragment = new SendTimeFragment3(), "time").commitAllowingStateLoss();
            // The initial selection is passed right after the add is scheduled, before the
            // fragment's view exists.
            timeFragment.setInitialSelection(time, cycle);
        } else if (timeFragment.isDetached()) {
            // A fragment that was detached is attached again rather than replaced, so it keeps its
            // selection.
            getSupportFragmentManager().beginTransaction().attach(timeFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Selections are saved only while the fragment has a view; otherwise initViews falls back
        // to the intent values.
        if (timeFragment != null && timeFragment.getView() != null) {
            outState.putInt("time", timeFragment.getLeftSelection());
            outState.putInt("unit", timeFragment.getRightSelection());
        }
    }
}
