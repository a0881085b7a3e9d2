/*
 * First step of changing a patient's treatment plan. The user picks one of two preset reasons, or
 * chooses the third option and types their own, then moves on to the chemo template screen with
 * that reason. The plan id and the patient id must both arrive as non-negative extras; otherwise a
 * toast is shown and the screen finishes before any view is wired. The checked radio option
 * controls whether the text box shows, and the next-step click reads it to build the reason text.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;

/**
 * 改变计划
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.next_step_text, titleRes = R.string.change_plan)
public class ChangePlanActivity extends BaseFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private int planId;
    private EditText editText;
    private RadioGroup radioGroup;
    private int patientId;

    public static void start(Context context, int id, int patientId){
        context.startActivity(new Intent(context, ChangePlanActivity.class).putExtra("id", id).putExtra("patient_id", patientId));
    }

    @Override
    public void initViews(Bundle args) {
        super.initViews(args);
        setContentView(R.layout.change_plan_activity);
        // Both ids default to -1, so a missing extra fails the checks below.
        planId = getIntent().getIntExtra("id", -1);
        if (planId < 0){
            showToastRes(R.string.common_need_id);
            finish();
        }else{
            patientId = getIntent().getIntExtra("patient_id", -1);
            if (patientId < 0){
                showToastRes(R.string.common_need_id);
                finish();
            }else{
                editText = (EditText) findViewById(R.id.common_edit_text_id);
                findViewById(R.id.right_text_id).setOnClickListener(this);
                radioGroup = (RadioGroup) findViewById(R.id.common_radio_group_id);
                // The first option is checked before the listener is attached, so this initial
                // selection does not run onCheckedChanged.
                radioGroup.check(R.id.btn_id_0);
                radioGroup.setOnCheckedChangeListener(this);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the third option, the custom reason, shows the text box.
        editText.setVisibility(checkedId == R.id.btn_id_2 ? View.VISIBLE : View.GONE);
        if (checkedId != R.id.btn_id_2){
            // Leaving the custom option also closes the keyboard, since the box it was typing into
            // is now hidden.
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(group.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_text_id:
                // Stays empty if no known option is checked.
                String text = "";
                Analytics.logEvent(this, "treatment_plan_change", "treatment_plan_change_next");
                switch (radioGroup.getCheckedRadioButtonId()){
                    case R.id.btn_id_0:
                        text = getString(R.string.change_plan0);
                        break;
                    case R.id.btn_id_1:
                        text = getString(R.string.change_plan1);
                        break;
                    case R.id.btn_id_2:
                        // A custom reason may still be empty when nothing was typed.
                        text = editText.getText() == null ? "" : editText.getText().toString();
                        break;
                }
                // The second event is logged only when a reason exists. The next screen opens in
                // every case, even with an empty reason.
                if (!TextUtils.isEmpty(text)){
                    Analytics.logEvent(this, "treatment_plan_change", "goto_treatment_template");
                }
                ChangePtnChmTplActivity.start(this, patientId, planId, text);
                break;
        }
    }
}
