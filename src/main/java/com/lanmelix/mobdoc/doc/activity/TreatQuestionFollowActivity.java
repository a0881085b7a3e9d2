/*
 * Follow-up variant of the questionnaire picker. start3 opens this class, and with no preselection
 * the send time defaults to "随访后1周". A header or footer click parses the tag and opens
 * CheckItemTimeFollowActivity with request code 100. onActivityResult rebuilds the tag from the
 * returned bundle and shows a display form of it, so the tag keeps the raw string for the next
 * parse.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.TreatQuestion;
import com.lanmelix.mobdoc.doc.bean.TreatTemplate;
import com.lanmelix.mobdoc.doc.util.DateUtils;
import com.lanmelix.mobdoc.doc.util.PeriodUtil;

import java.util.ArrayList;

/**
 * 随访选择项目-对话框
 */
public class TreatQuestionFollowActivity extends TreatQuestionActivity {

    /**
     * 选择问卷
     */
    public static void startWithAnswers3(Activity activity, int id, int diseaseId, int requestCode, ArrayList<TreatTemplate> data) {
        // Null data yields an empty list; each item keeps only the identifier, name and scope.
        ArrayList<TreatQuestion> deft = new ArrayList<TreatQuestion>(data == null ? 0 : data.size());
        if (data != null) {
            for (TreatTemplate d : data) {
                deft.add(new TreatQuestion(d.getIdentifier(), d.getName(), false, "", d.isScope(), false));
            }
        }
        start3(activity, id, diseaseId, deft, requestCode);
    }

    /**
     * 选择问卷
     */
    public static void start3(Activity activity, int id, int diseaseId, ArrayList<TreatQuestion> deftBeans, int requestCode) {
        // Opens this class rather than the parent, so the overrides below apply.
        activity.startActivityForResult(new Intent(activity, TreatQuestionFollowActivity.class).putExtra("disease_id", diseaseId).putExtra("select", deftBeans).putExtra("id", id), requestCode);
    }

    @Override
    protected void showDefaultTreatment() {
        // The parent's default logic runs only when items were preselected.
        if (selectedItems == null || selectedItems.isEmpty()) {//没默认内容
            String value = "随访后1周";
            typeTextView.setTag(value);
            typeTextView.setText(value);
        } else {
            super.showDefaultTreatment();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 100 matches the request code passed in onClick.
            case 100://随访时间
                if (resultCode == RESULT_OK) {
                    // data is read only after RESULT_OK; a missing "bundle" extra leaves the
                    // current value unchanged.
                    Bundle bundle = data.getBundleExtra("bundle");
                    if (bundle != null) {
                        // "time" is zero-based, hence the t + 1 below.
                        int t = bundle.getInt("time", 0);//第几次
                        int unit = bundle.getInt("unit", 0);

                        // For example, time 0 gives the period text, then "1", then the unit text;
                        // the tag keeps this raw form, and the view shows DateUtils.toDisplayText
                        // of it.
                        String time = String.format("%1$s%2$d%3$s", PeriodUtil.getPeriodText(bundle.getInt("period", 0)), t + 1, DateUtils.getUnitText(unit));
                        typeTextView.setTag(time);
                        typeTextView.setText(DateUtils.toDisplayText(time));
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_header_id:
            case R.id.common_footer_id:
                // A null or blank tag makes all three parsed values 0.
                String value = (typeTextView.getTag() == null) ? "" : typeTextView.getTag().toString().trim();

                int period = TextUtils.isEmpty(value) ? 0 : DateUtils.parseCount(value);
                // type takes parseUnit and unit takes parsePeriod; they are passed to startFollow
                // in that order.
                int type = TextUtils.isEmpty(value) ? 0 : DateUtils.parseUnit(value);
                int unit = TextUtils.isEmpty(value) ? 0 : DateUtils.parsePeriod(value);
                // A count above 0 is made zero-based (2 becomes 1), while 0 from an empty tag
                // stays 0 rather than becoming -1.
                CheckItemTimeFollowActivity.startFollow(this, period > 0 ? period - 1 : period, type, unit, 100);
                break;
            default:
                // Other ids, such as the title bar's confirm, go to the parent's handler.
                super.onClick(v);
                break;
        }
    }
}
