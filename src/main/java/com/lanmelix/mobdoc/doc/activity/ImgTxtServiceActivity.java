/*
 * Fee settings screen for the doctor's image-and-text consultation, built on
 * ChargeSettingActivity. setupFeeViews fills three preset options tagged 18, 48 and 78, plus a
 * fourth option, and shows the current fee from the profile. Choosing a price calls setFee, which
 * sends PhotoAskFeesRequest, while the fourth option sends PhotoAskIndRequest with 0. onResult
 * writes each successful change to both user prefs and the in-memory profile so the two stay in
 * step, then redraws with resetFee. A separate button opens a patient picker, but only for
 * verified accounts.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.UserProfile;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.PhotoAskIndRequest;
import com.lanmelix.mobdoc.doc.request.PhotoAskFeesRequest;
import com.lanmelix.mobdoc.doc.util.UrlUtil;

@HandleTitleBar(rightTextRes = R.string.function_intro, titleRes = R.string.img_txt_consult, showCancel = true)
public class ImgTxtServiceActivity extends ChargeSettingActivity {

    private TextView hintView;

    @Override
    protected void setupFeeViews() {
        UserProfile userProfile = getAppManager().getAccount().getProfile();
        int fee;
        // Only an indicator of 1 shows the stored fee. Any other value becomes -1, the value for
        // which setFeeOption checks the fourth option.
        if (userProfile.getPhotoAskInd() == 1) {
            fee = userProfile.getPhotoAskFees();
        } else {
            fee = -1;
        }
        resetFee(fee);
        String textString1 = getString(R.string.img_txt_fee_1);
        ((TextView) findViewById(R.id.fee1)).setText(highlightLeadingNumber(textString1, R.color.main_color));
        // Each preset view's tag is the price it stands for, matching a case in setFeeOption.
        findViewById(R.id.fee1).setTag(18);

        String textString2 = getString(R.string.img_txt_fee_2);
        ((TextView) findViewById(R.id.fee2)).setText(highlightLeadingNumber(textString2, R.color.main_color));
        findViewById(R.id.fee2).setTag(48);

        String textString3 = getString(R.string.img_txt_fee_3);
        ((TextView) findViewById(R.id.fee3)).setText(highlightLeadingNumber(textString3, R.color.main_color));
        findViewById(R.id.fee3).setTag(78);
        ((TextView) findViewById(R.id.fee4)).setText(R.string.free_img_txt_service_item);
        ((TextView) findViewById(R.id.common_count_hint)).setText(R.string.service_time_limit2);
        ((TextView) findViewById(R.id.common_count_id)).setText(R.string.five_count_unit);
        hintView = (TextView) findViewById(R.id.common_hint_id);
        hintView.setText(R.string.img_txt_consult_fee_hint);
        hintView.setVisibility(View.VISIBLE);
        findViewById(R.id.add_patient_id).setVisibility(View.VISIBLE);
        findViewById(R.id.add_patient_id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_patient_id:
                // A verified value of 0 gets the verify dialog instead of the patient picker.
                int verified = getAppManager().getAccount().getProfile().getVerified();
                if (verified == 0) {
                    showVerifyDialog();
                } else {
                    startActivityForResult(new Intent(this, SelectFreePatientActivity.class),
                            0xfb);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The picker's result is consumed here and not passed on to the base class.
            case 0xfb: // select, add patient;
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void setFeeOption(int fees) {
        // Preset prices and -1 check their matching radio button; for example, 48 checks fee2. Any
        // other value is shown as a custom price in feeView, and 0 leaves that text empty.
        switch (fees) {
            case -1:
                feeGroup.check(R.id.fee4);
                break;
            case 18:
                feeGroup.check(R.id.fee1);
                break;
            case 48:
                feeGroup.check(R.id.fee2);
                break;
            case 78:
                feeGroup.check(R.id.fee3);
                break;
            default:
                String feeText = "";
                if (fees != 0) {
                    feeText = getString(
                            R.string.format_rmb_one_time2, fees);
                }
                feeView.setText(highlightLeadingNumber(feeText, R.color.main_color));
                break;
        }
    }

    @Override
    protected void onFunctionIntroClick() {
        // The page address is the "h5.basic.url" attribute from the local database joined with the
        // rule path.
        String wholeUrl = UrlUtil.joinUrl(DbHelper.getInstance().getAttribute("h5.basic.url"),
                "/app/page/text-consult/rule");
        BaseWebActivity.start(this, "", wholeUrl);
    }

    @Override
    public void onResult(Object data, int requestCode, BaseApiRequest request) {
        switch (requestCode) {
            case 3: // PhotoAskFeesRequest
                // A successful fee change also sets the indicator to 1 alongside the fee.
                getAppManager().getUserPrefs().setPhotoAskInd(1);
                getAppManager().getAccount().getProfile().setPhotoAskInd(1);
                int fee = ((PhotoAskFeesRequest) request).getPhotoAskFees();
                getAppManager().getUserPrefs().setPhotoAskFees(fee);
                getAppManager().getAccount().getProfile().setPhotoAskFees(fee);
                resetFee(fee);
                break;
            case 177:
                // getParam gives the indicator the request sent. For example, the fourth option's
                // 0 leads to resetFee(-1), which selects that option again.
                int toChange = ((PhotoAskIndRequest) request).getParam();
                getAppManager().getUserPrefs().setPhotoAskInd(toChange);
                getAppManager().getAccount().getProfile().setPhotoAskInd(toChange);
                // A value of 1 or more leaves the current fee display as it is.
                if (toChange < 1) {
                    resetFee(-1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Local state changes only after the request succeeds, in case 3 of onResult.
     */
    @Override
    protected void setFee(int fee) {
        new PhotoAskFeesRequest(this, this, this, fee).execute();
    }

    @Override
    protected void onCustomFeeClick() {
        // Request code 0 falls to the default branch of onActivityResult, so the base class
        // handles the custom fee result.
        startActivityForResult(new Intent(this, DefineImgTxtFeeActivity.class), 0);
    }

    @Override
    protected void onFeeFourClick() {
        new PhotoAskIndRequest(this, 0).execute();
    }
}
