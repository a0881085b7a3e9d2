/*
 * Shows a list of treatment items and lets the user set one checking time, which is written into
 * each completed item on confirm. The time string lives in the tag of the title bar's right view,
 * and the view's visible text is the same string passed through TreatFormat.stripUnitSuffix.
 * refreshTimeText seeds the string from the first selected item's remark, the time picker started
 * with request code 100 replaces it in onActivityResult, and the confirm button reads it back. The
 * completed items go back to the caller under "selected_tag", with the incoming "id" extra echoed.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Treat;
import com.lanmelix.mobdoc.doc.request.JsonListRequest;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

import java.util.ArrayList;

/**
 * <p>一级治疗项数据列表抽象基类，请继承此类以使用相关方法</p>
 */

@HandleTitleBar(
        titleRes = R.string.title_education,
        rightTextRes = R.string.common_confirm,
        showCancel = true)
public abstract class TreatListActivity<T extends Treat, P extends JsonListRequest<T>>
        extends SelectListActivity<T, P> {

    /**
     * 用于显示检查时间的文本视图
     */
    protected TextView onInitView;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        onInitView = (TextView) findViewById(R.id.common_right_id);
        refreshTimeText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_header_id:
            case R.id.common_footer_id:
                // The tag is read instead of the shown text because the tag keeps the full string,
                // including the unit part.
                String tip = onInitView.getTag() == null ? "" : onInitView.getTag().toString().trim();

                int index = TextUtils.isEmpty(tip) ? 0 : TreatFormat.parseLeadingNumber(tip);
                // onActivityResult writes time + 1 into the string, so one is taken off to give
                // the picker back its zero-based index; a tag whose leading number is 3 reopens
                // the picker at 2.
                if (index > 0)
                    index--;
                ItemTimePickerActivity.start(this, index, TextUtils.isEmpty(tip) ?
                                0 : TreatFormat.parseUnitFromText(tip),
                        TextUtils.isEmpty(tip) ? 0 : TreatFormat.parseTimePeriod(tip),
                        100);
                break;
            case R.id.right_text_id:
                String result = onInitView.getTag() == null ? "" : onInitView.getTag().toString().trim();
                if (TextUtils.isEmpty(result)) {
                    showToast(getString(R.string.require_checking_time_text));
                } else {
                    // Only items whose isCompleted() is true are returned, and each gets the time
                    // string as its remark; a null items list returns an empty list.
                    ArrayList<T> data = new ArrayList<>();
                    if (items != null) {
                        for (T treat : items) {
                            if (treat.isCompleted()) {
                                treat.setRemark(result);
                                data.add(treat);
                            }
                        }
                    }
                    setResult(Activity.RESULT_OK, new Intent()
                            .putExtra("selected_tag", data)
                            .putExtra("id", getIntent().getIntExtra("id", 0)));
                    finish();
                }
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getBundleExtra("bundle");
                    if (bundle == null)
                        break;
                    int time = bundle.getInt("time", 0);
                    int unit = bundle.getInt("unit", 0);
                    // The string is the text TreatFormat.treatPhaseTextOf gives for the period,
                    // then time + 1, then the unit text, so a picked time of 0 is stored as 1.
                    String tip = String.format("%1$s%2$d%3$s",
                            TreatFormat.treatPhaseTextOf(bundle.getInt("period", 0)),
                            time + 1, TreatFormat.toUnitText(unit));
                    onInitView.setTag(tip);
                    onInitView.setText(TreatFormat.stripUnitSuffix(tip));
                }
                break;
        }
    }

    protected void refreshTimeText() {
        // With nothing selected, the view keeps whatever it already shows.
        if (selectedItems != null && !selectedItems.isEmpty()) {
            String result = selectedItems.get(0).getRemark();
            onInitView.setTag(result);
            onInitView.setText(TreatFormat.stripUnitSuffix(result));
        }
    }

}
