/*
 * Sets the fee for picture-and-text consultations, accepting whole values from 1 to 500. Once the
 * request succeeds, the saved value is stored in both the app settings and the signed-in doctor's
 * record.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.PhotoAskFeesRequest;

/**
 * 图文私信咨询设置价格.
 */
@HandleTitleBar(titleRes = R.string.charge_setting, showCancel = true,
        rightTextRes = R.string.common_save)
public class DefineImgTxtFeeActivity extends DefineFeeActivity {
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ((TextView) findViewById(R.id.common_unit)).setText(R.string.img_txt_fee);
    }

    @Override
    protected void saveFee(int feeValue) {
        (new PhotoAskFeesRequest(this, this, this, feeValue)).execute();
    }

    @Override
    protected int extractFee(int requestCode, BaseApiRequest request) {
        // The value is read from the finished request rather than from the input field, so what is
        // stored is what was sent.
        int feeValue = ((PhotoAskFeesRequest) request).getPhotoAskFees();
        getAppManager().getSettings().setImgTxtFee(feeValue);
        getAppManager().getAccount().getDoctor().setImgTxtFee(feeValue);
        return feeValue;
    }

    @Override
    protected boolean validateFee(int feeValue) {
        boolean valid = true;
		// Bounds are inclusive: 1 and 500 pass, while 0 or 501 shows a toast and stops the save.
		if (feeValue > 500 || feeValue < 1) {
		    showToastRes(R.string.consult_fees_max_tip2);
			valid = false;
		}
        return valid;
    }
}
