/*
 * Sets the phone consultation fee on the shared fee screen, allowing 20 to 900 and writing the
 * saved value to both the settings and the doctor's account record.
 */
package com.lanmelix.mobdoc.doc.activity;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.TelephoneAskFeesRequest;

/**
 * 语音咨询设置金额.
 */
@HandleTitleBar(titleRes = R.string.charge_setting, showCancel = true,
        rightTextRes = R.string.common_save)
public class DefinePhoneFeeActivity extends DefineFeeActivity {
    @Override
    protected void saveFee(int feeValue) {
        (new TelephoneAskFeesRequest(this, this, this, feeValue)).execute();
    }

    @Override
    protected int extractFee(int requestCode, BaseApiRequest request) {
        int feeValue = ((TelephoneAskFeesRequest) request).getTelephoneAskFees();
        getAppManager().getSettings().setPhoneFee(feeValue);
        getAppManager().getAccount().getDoctor().setPhoneFee(feeValue);
        return feeValue;
    }

    @Override
    protected boolean validateFee(int feeValue) {
        boolean valid = true;
        // Bounds are inclusive: 20 and 900 pass, while 19 or 901 shows the tip and blocks the
        // request.
        if (feeValue > 900 || feeValue < 20) {
            valid = false;
            showToastRes(R.string.consult_fees_max_tip);
        }
        return valid;
    }
}
