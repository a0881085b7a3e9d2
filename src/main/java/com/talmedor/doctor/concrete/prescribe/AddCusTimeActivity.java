/*
 * Lets the user build a custom dosing rule from an interval number, a time unit and a
 * times-per-interval count, and returns it as text. Each number is kept as an Integer tag on its
 * TextView under the key R.id.common_data, and the visible text mirrors that tag. The plus and
 * minus buttons change the tags, and the unit TextView opens a TimeUnitFragment whose choice comes
 * back through onTimeUnitSelected. Saving reads all three values, rejects any zero or empty one
 * with a toast, and otherwise finishes with the formatted rule under the extra "usage".
 */
package com.talmedor.doctor.concrete.prescribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.LoadingActivity;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;

import java.util.Locale;

/**
 * 新增自定义用法Activity
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_save, titleRes = R.string.drug_detail_hint7)
public class AddCusTimeActivity extends LoadingActivity implements
        View.OnClickListener, TimeUnitFragment.TimeUnitListener {

    /**
     * Shows the chosen time unit. Its text, not a tag, is what save reads.
     */
    private TextView unitView;
    /**
     * Shows the interval. The number itself lives in the R.id.common_data tag.
     */
    private TextView timeView;
    /**
     * Shows how many times per interval. The number itself lives in the R.id.common_data tag.
     */
    private TextView countView;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setContentView(R.layout.add_custom_usage_layout);

        // right_text_id acts as the save control, handled in the last branch of onClick.
        findViewById(R.id.right_text_id).setOnClickListener(this);
        findViewById(R.id.common_add).setOnClickListener(this);
        findViewById(R.id.common_add_id).setOnClickListener(this);
        findViewById(R.id.common_delete).setOnClickListener(this);
        findViewById(R.id.common_delete_id).setOnClickListener(this);
        findViewById(R.id.common_unit).setOnClickListener(this);

        timeView = (TextView) findViewById(R.id.time_id);
        unitView = (TextView) findViewById(R.id.common_unit);
        countView = (TextView) findViewById(R.id.common_count_id);

        // Both counters start at 1, so saving at once with the default unit gives "每1日1次".
        countView.setText(String.valueOf(1));
        timeView.setText(String.valueOf(1));

        timeView.setTag(R.id.common_data, 1);
        countView.setTag(R.id.common_data, 1);
        unitView.setText("日");
    }

    @Override
    public void onClick(View v) {
        // The counters are read from the tags on every click, never parsed from the text. A
        // missing or non-Integer tag counts as 0.
        int timeVal = (timeView.getTag(R.id.common_data) instanceof Integer) ? (Integer)timeView.getTag(R.id.common_data) : 0;
        int countVal = (countView.getTag(R.id.common_data) instanceof Integer) ? (Integer)countView.getTag(R.id.common_data) : 0;
        // The unit is read here so the save branch can reject an empty one.
        String unit = (null == unitView.getText()) ? "" : unitView.getText().toString();

        switch (v.getId()) {
            case R.id.common_add:
            case R.id.common_delete: {
                if (v.getId() == R.id.common_add)
                    timeVal++;
                if (v.getId() == R.id.common_delete)
                    timeVal--;
                // Clamps at zero. For example, tapping minus at 0 computes -1 and stores 0. This
                // is why save has to check for values above zero.
                setIntervalValue((timeVal >= 0) ? timeVal : 0);
                break;
            }

            case R.id.common_add_id:
            case R.id.common_delete_id: {
                if (v.getId() == R.id.common_add_id)
                    countVal++;
                if (v.getId() == R.id.common_delete_id)
                    countVal--;
                setCountValue((countVal >= 0) ? countVal : 0);
                break;
            }

            case R.id.common_unit: {
                // The chosen unit comes back through onTimeUnitSelected, the TimeUnitListener
                // method this activity implements.
                new TimeUnitFragment().show(getSupportFragmentManager(), null);
                break;
            }

            case R.id.right_text_id:{
                // Each failed check throws a RuntimeException carrying the toast text, and the
                // catch below shows it. The first failing check wins: interval, then count, then
                // unit.
                try {
                    if (!(timeVal > 0))
                        throw new RuntimeException("请选择时间间隔");
                    if (!(countVal > 0))
                        throw new RuntimeException("请选择服用次数");
                    if (TextUtils.isEmpty(unit))
                        throw new RuntimeException("请选择单位");

                    // Builds the result from interval, unit and count. For example, 2, "日" and 3
                    // give "每2日3次".
                    String data = String.format(Locale.CHINA, "每%1$d%2$s%3$d次", timeVal, unit, countVal);
                    setResult(Activity.RESULT_OK, new Intent().putExtra("usage", data));
                    finish();
                }
                catch (RuntimeException e){
                    showToast(e.getMessage());
                }
                break;
            }
        }
    }

    @Override
    public void onTimeUnitSelected(String timeUnit) {
        // Replaces the displayed unit, which save reads directly.
        unitView.setText(timeUnit);
    }

    /**
     * 设置时间间隔
     */
    private void setIntervalValue(int currentVal){
        // The tag is written first because onClick reads the tag, not the text.
        timeView.setTag(R.id.common_data, currentVal);
        timeView.setText(String.valueOf(currentVal));
    }

    /**
     * Works like setIntervalValue but for the times-per-interval counter.
     */
    private void setCountValue(int currentVal){
        countView.setTag(R.id.common_data, currentVal);
        countView.setText(String.valueOf(currentVal));
    }
}
