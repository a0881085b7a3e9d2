/*
 * Single-choice questionnaire picker whose send time reads "治疗中每N" plus a unit. startWithAnswers2
 * turns templates into unselected items and opens the screen through start2. A header click opens
 * a SendTimeFragment seeded from the current value. onFrequencySelected writes the chosen value
 * back, so typeTextView's tag always holds the string that the next click parses.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.TreatQuestion;
import com.lanmelix.mobdoc.doc.bean.TreatTemplate;
import com.lanmelix.mobdoc.doc.fragment.FrequencyPickerListener;
import com.lanmelix.mobdoc.doc.fragment.SendTimeFragment;
import com.lanmelix.mobdoc.doc.util.DateUtils;

import java.util.ArrayList;

/**
 * 治疗中-选择项目（单选）
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_confirm, titleRes = R.string.title_questionnaire_survey_template)
public class RadioTreatQuestionActivity extends TreatQuestionActivity implements FrequencyPickerListener {

    public static void startWithAnswers2(Activity activity, int id, int diseaseId, int requestCode, ArrayList<TreatTemplate> data) {
        // Null data gives an empty list, so start2 still receives a non-null "select" extra.
        ArrayList<TreatQuestion> deft = new ArrayList<TreatQuestion>(data == null ? 0 : data.size());
        if (data != null) {
            for (TreatTemplate d : data) {
                // Each item copies only the template's identifier, name and scope; the other
                // fields start as false and an empty string.
                deft.add(new TreatQuestion(d.getIdentifier(), d.getName(), false, "", d.isScope(), false));
            }
        }
        start2(activity, id, diseaseId, deft, requestCode);
    }

    public static void start2(Activity activity, int id, int diseaseId, ArrayList<TreatQuestion> deftBeans, int requestCode) {
        activity.startActivityForResult(new Intent(activity, RadioTreatQuestionActivity.class).putExtra("disease_id", diseaseId).putExtra("select", deftBeans).putExtra("id", id), requestCode);
    }

    @Override
    protected void showDefaultTreatment() {
        // With no preselected items, the default becomes every 1 week; otherwise the parent's
        // default logic runs.
        if (selectedItems == null || selectedItems.isEmpty()) {//没默认内容
            String value = "治疗中每1周";
            // The tag is the value onClick parses later; the text is only what the user sees.
            typeTextView.setTag(value);
            typeTextView.setText(value);
        } else {
            super.showDefaultTreatment();
        }
    }

    @Override
    public void onFrequencySelected(int period, int i) {
        // period is zero-based: period 0 gives a count of 1.
        String value = String.format("治疗中每%1$d%2$s", period + 1, DateUtils.getUnitText(i));
        typeTextView.setTag(value);
        typeTextView.setText(value);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_header_id:
                // A null or blank tag skips parsing, and both period and unit fall back to 0.
                String time = (typeTextView.getTag() == null) ? "" : typeTextView.getTag().toString().trim();
                int period = TextUtils.isEmpty(time) ? 0 : DateUtils.parseCount(time);
                int unit = TextUtils.isEmpty(time) ? 0 : DateUtils.parseUnit(time);
                SendTimeFragment sendTimeFragment = new SendTimeFragment();
                sendTimeFragment.setListener(this);
                // Subtracting one reverses the period + 1 in onFrequencySelected, so a parsed
                // count of 3 reopens the picker at index 2.
                sendTimeFragment.showPicker(getSupportFragmentManager(), period - 1, unit);
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
