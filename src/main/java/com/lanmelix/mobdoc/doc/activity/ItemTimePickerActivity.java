/*
 * Lets the user pick a send time, made of a period plus an amount and a unit, and returns it to
 * the caller. Callers pack id, time, unit and period into a Bundle under the "bundle" extra.
 * initViews reads it and checks the matching period button, and onResume adds a SendTimeFragment3
 * preset to the time and unit. Tapping the right title text reads the checked period and the
 * fragment's two selections and returns them, with the untouched id, in a Bundle of the same
 * shape. Choosing the middle period hides the time picker.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.fragment.SendTimeFragment3;

@HandleTitleBar(showCancel = true, rightTextRes = R.string.title_finish, titleRes = R.string.send_time)
public class ItemTimePickerActivity extends BaseFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Request and result bundles share these keys. The id passes through untouched, so a caller
     * can match the result to its item.
     */
    public static Bundle createArgs(int id, int time, int unit, int period) {
        Bundle bundle = new Bundle(4);
        bundle.putInt("id", id);
        bundle.putInt("time", time);
        bundle.putInt("unit", unit);
        bundle.putInt("period", period);
        return bundle;
    }

    /**
     * Uses id 0 for callers that track no item.
     */
    public static void start(Activity activity, int time, int unit, int period, int requestCode) {
        startForResult(activity, 0, time, unit, period, requestCode);
    }

    public static void startForResult(Activity activity, int id, int time, int unit, int period, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ItemTimePickerActivity.class)
                .putExtra("bundle", createArgs(id, time, unit, period)), requestCode);
    }

    public static void startFromFragment(Fragment fragment, int id, int time, int unit, int period, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ItemTimePickerActivity.class)
                .putExtra("bundle", createArgs(id, time, unit, period)), requestCode);
    }

    private SendTimeFragment3 timeFragment;
    private RadioGroup periodGroup;

    /**
     * Initial values from the launch bundle, used only to preset a newly created fragment.
     */
    private int time;
    private int unit;
    private int itemId;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.check_time_layout);
        findViewById(R.id.right_text_id).setOnClickListener(this);

        periodGroup = (RadioGroup) findViewById(R.id.common_radio_group_id);
        periodGroup.setOnCheckedChangeListener(this);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle makes every value 0, which checks the first period and presets time and
        // unit to 0.
        time = bundle == null ? 0 : bundle.getInt("time", 0);
        unit = bundle == null ? 0 : bundle.getInt("unit", 0);
        itemId = bundle == null ? 0 : bundle.getInt("id", 0);

        int period = bundle == null ? 0 : bundle.getInt("period", 0);
        // Periods 0, 1 and 2 map to the first, second and third buttons, and any other value falls
        // back to the first; for example, period 5 checks btn_id_0.
        switch (period) {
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
    protected void onResume() {
        super.onResume();
        // After recreation the fragment manager may already hold the fragment under the tag
        // "time". Looking it up first keeps a second copy from being added.
        if (timeFragment == null) {
            timeFragment = (SendTimeFragment3) getSupportFragmentManager().findFragmentByTag("time");
        }
        if (timeFragment == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.common_frame_layout_id,
                    timeFragment = new SendTimeFragment3(), "time").commitAllowingStateLoss();
            timeFragment.setInitialSelection(time, unit);
        } else if (timeFragment.isDetached()) {
            // A detached fragment is reattached rather than replaced.
            getSupportFragmentManager().beginTransaction().attach(timeFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id:
                int period = 0;
                // An unchecked group or an unlisted id gives period 0.
                switch (periodGroup.getCheckedRadioButtonId()) {
                    case R.id.btn_id_1:
                        period = 1;
                        break;
                    case R.id.btn_id_2:
                        period = 2;
                        break;
                }

                // Time and unit come from the fragment even when choosing the middle period has
                // hidden it.
                int time = timeFragment.getLeftSelection();
                int unit = timeFragment.getRightSelection();

                Bundle bundle = new Bundle(4);
                bundle.putInt("time", time);
                bundle.putInt("unit", unit);
                bundle.putInt("period", period);
                bundle.putInt("id", itemId);

                // The result Bundle uses the same keys as createArgs, so a caller can feed it back
                // unchanged.
                setResult(RESULT_OK, new Intent().putExtra("bundle", bundle));
                finish(); //完成后结束流程
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.btn_id_1:
                // INVISIBLE hides the picker but keeps its space, so the layout does not shift.
                findViewById(R.id.common_frame_layout_id).setVisibility(View.INVISIBLE);
                break;
            default:
                findViewById(R.id.common_frame_layout_id).setVisibility(View.VISIBLE);
                break;
        }
    }
}
