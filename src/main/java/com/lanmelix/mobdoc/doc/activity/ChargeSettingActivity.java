/*
 * Base screen for setting a consultation fee. It wires the fixed fee buttons, the custom-fee row
 * and the function-intro title action, and leaves setup and the actual fee change to subclasses
 * through abstract hooks. Every fee action first checks the profile's verified flag; when it is 0,
 * the verification dialog is shown instead, and confirming it opens the doctor verification
 * screen. Preset fees come from the tapped button's tag, while a fee returned from another screen
 * arrives in onActivityResult, and both go to setFee.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.VerifyFragment;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收费设置界面
 *
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.charge_setting, rightTextRes = R.string.function_intro)
public abstract class ChargeSettingActivity extends LoadingActivity implements View.OnClickListener,
        BaseChoiceDialog.ConfirmListener<Void>, ResponseListener<Object> {

    protected TextView feeView;
    protected RadioGroup feeGroup;

    @Override
    public void initViews(Bundle args) {
        super.initViews(args);
        setContentView(R.layout.charge_setting_layout2);
        findViewById(R.id.right_text_id).setOnClickListener(this);
        findViewById(R.id.fee1).setOnClickListener(this);
        findViewById(R.id.fee2).setOnClickListener(this);
        findViewById(R.id.fee3).setOnClickListener(this);
        findViewById(R.id.fee4).setOnClickListener(this);
        feeView = (TextView) findViewById(R.id.fee_id);
        findViewById(R.id.define_fee_layout_id).setOnClickListener(this);
        // The shared layout's add-patient view is hidden on this screen.
        findViewById(R.id.add_patient_id).setVisibility(View.GONE);
        feeGroup = (RadioGroup) findViewById(R.id.fee_group);
        // Called last, after feeView and feeGroup are found, so subclasses can use them while
        // setting up.
        setupFeeViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id:
                onFunctionIntroClick();
                break;
            case R.id.define_fee_layout_id:
                // A verified value of 0 blocks the action, and break leaves the switch before the
                // custom fee hook runs.
                if (getAppManager().getUserInfo().getProfile().getVerified() == 0) {
                    showVerifyDialog();
                    break;
                }
                onCustomFeeClick();
                break;
            case R.id.fee1:
            case R.id.fee2:
            case R.id.fee3:
                //钱数还有文案大体一样
                if (getAppManager().getUserInfo().getProfile().getVerified() == 0) {
                    showVerifyDialog();
                    break;
                }
                // The tag holds the fee as digits. For example, tag "30" gives a fee of 30, while
                // a tag with any non-digit character is skipped.
                String tag = v.getTag() != null ? v.getTag().toString() : "";
                if (TextUtils.isDigitsOnly(tag)) {
                    int fee = Integer.parseInt(tag);
                    // The fee is applied only when it differs from the current telephone ask fee,
                    // so tapping the current option sends nothing.
                    if (fee != getAppManager().getUserInfo().getProfile().getTelephoneAskFees()) {
                        setFee(fee);
                    }
                }
                break;
            case R.id.fee4:
                if (getAppManager().getUserInfo().getProfile().getVerified() == 0) {
                    showVerifyDialog();
                    break;
                }
                onFeeFourClick();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. The fee is read from extra_fee and is 0 when absent.
        if (resultCode == RESULT_OK) {
            setFee(data.getIntExtra("extra_fee", 0));
        }
    }

    /**
     * 重置收费信息
     */
    protected void resetFee(int fee) {
        // Clears the custom fee text and the radio selection, then lets the subclass mark the
        // option matching the fee.
        feeView.setText("");
        feeGroup.clearCheck();
        setFeeOption(fee);
    }

    /**
     * 弹出认证提示框
     */
    protected void showVerifyDialog() {
        VerifyFragment f = new VerifyFragment();
        f.setOnConfirmListener(this);
        // A tag from nanoTime is different on each show, so repeated dialogs never share a
        // fragment tag.
        f.show(getSupportFragmentManager(), String.valueOf(System.nanoTime()));
    }

    @Override
    public void onConfirm(Void data) {
        startActivity(new Intent(this, DoctorVerifyActivity.class));
    }

    /**
     * Colors the run of digits at the start of the text. For example, "30 per visit" gets the
     * color on positions 0 to 2, while text not starting with a digit gets no color. The pattern
     * must span the whole text, and the dot does not cross line breaks, so text with a line break
     * is not highlighted.
     */
    public CharSequence highlightLeadingNumber(CharSequence source, int colorId) {
        Pattern p = Pattern.compile("^(\\d+).*$");
        Matcher m = p.matcher(source);
        SpannableString s = new SpannableString(source);
        if (m.find()) {
            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, colorId))
                    , m.start(1), m.end(1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A size factor of 1 leaves the text size unchanged.
        s.setSpan(new RelativeSizeSpan(1), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Runs at the end of initViews, once the shared views are found.
     */
    protected abstract void setupFeeViews();

    protected abstract void onFunctionIntroClick();

    protected abstract void onCustomFeeClick();

    /**
     * Used by resetFee after the selection has been cleared, to mark the option for the given fee.
     */
    protected abstract void setFeeOption(int fee);

    /**
     * Runs for the fourth button, only after the verification check passes.
     */
    protected abstract void onFeeFourClick();

    /**
     * Receives both preset fees that differ from the current one and fees returned through
     * onActivityResult.
     */
    protected abstract void setFee(int fee);
}
