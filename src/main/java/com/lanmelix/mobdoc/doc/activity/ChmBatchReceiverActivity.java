/*
 * Picks patients for a batch send of a chemotherapy template. The template arrives in the intent
 * as a JSON string. Once patients are chosen, the string is parsed into a `TemplateBean` and
 * handed with the patients to `BatchChmSendActivity` under request code 100. When that screen
 * returns RESULT_OK, this one passes RESULT_OK on and closes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.bean.TemplateBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量发送化疗模版 选择病人
 * 
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.next_step_text, titleRes = R.string.title_pick_patients)
public class ChmBatchReceiverActivity extends BaseSelectPatientActivity {

	public static Intent newIntent(Context context, String params) {
		Intent intent = new Intent(context, ChmBatchReceiverActivity.class);
		intent.putExtra("params_tag", params);
		return intent;
	}

	@Override
	protected void onPatientsChosen(List<Patient> patients) {
		// The parent handling runs before the checks; a null or empty list shows a toast and goes
		// no further.
		super.onPatientsChosen(patients);
		// 防止空指针异常
		if (patients == null || patients.isEmpty()) {
			showToastRes(R.string.common_select_patient);
		} else {
			// 带着选择的patients跳转到BatchChmSendActivity中批量发送
			String msg = getIntent().getStringExtra("params_tag");
			// An empty or missing "params_tag", or JSON that fails to parse, leaves the user on
			// this screen; a parse error only prints the stack trace.
			if (!TextUtils.isEmpty(msg)) {
				try {
					JSONObject obj = new JSONObject(msg);
					startActivityForResult(BatchChmSendActivity.createIntent(this, new TemplateBean(obj), patients), 100);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			//发送完成，关闭本页面
			if (resultCode == Activity.RESULT_OK) {
				// Passes the success back to whoever opened this picker, so the chain of screens
				// closes.
				setResult(Activity.RESULT_OK);
				finish();
			}
			break;

		default:
			break;
		}
	}
}
