/*
 * Base screen for entering and saving a consultation fee. Subclasses supply the save request, the
 * allowed range and how the saved value is read back. Save parses the input, validates it and
 * sends it. onResult then returns the saved fee to the caller under extra_fee and closes the
 * screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(titleRes = R.string.charge_setting, showCancel = true,
		rightTextRes = R.string.common_save)
public abstract class DefineFeeActivity extends LoadingActivity implements
		View.OnClickListener, ResponseListener<Void> {

	private EditText feeInput;

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.define_fee_layout);
		findViewById(R.id.right_text_id).setOnClickListener(this);
		feeInput = (EditText) findViewById(R.id.fee_id);
	}

	/**
	 * Only the save button is registered, so every click is a save. Blank input does nothing, and
	 * non-numeric text or a number beyond int range makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	@Override
	public void onClick(View v) {
		Analytics.trackEvent(this, "charge_setting", "charge_setting_save");
		String fee = feeInput.getText().toString().trim();
		if (!TextUtils.isEmpty(fee)) {
			int feeValue = Integer.valueOf(fee);
			if (validateFee(feeValue)) {
				saveFee(feeValue);
			}
		}
	}

	protected abstract void saveFee(int feeValue);

	protected abstract boolean validateFee(int feeValue);

	protected abstract int extractFee(int requestCode, BaseApiRequest request);

	@Override
	public void onResult(Void result, int requestCode, BaseApiRequest request) {
		// requestCode is not checked here; it is passed on to extractFee.
		int feeVal = extractFee(requestCode, request);
		Intent data = new Intent();
		data.putExtra("extra_fee", feeVal);
		setResult(RESULT_OK, data);
		finish();
	}
}
