/*
 * Custom template list for one patient: a negative patient id finishes the screen, and opening a
 * detail or template selection passes the id to the patient screens.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.SelectableItem;

/**
 * @功能描述 :就诊人自定义模板列表
 */
public class PtnCustomTplListActivity extends CustomTplListActivity {

	private int patientId;
	
	public static void start(Context context, int patientId) {
		context.startActivity(new Intent(context, PtnCustomTplListActivity.class)
				.putExtra("patient_id", patientId));
	}
	
	@Override
	public void initViews(Bundle savedState) {
		patientId = getIntent().getIntExtra("patient_id", -1);
		if (patientId < 0) {
			showToast(getString(R.string.common_need_id));
			finish();
		} else {
			super.initViews(savedState);
			// The right title text is hidden after super.initViews has built the views.
			findViewById(R.id.right_text_id).setVisibility(View.GONE);
		}
	}

	@Override
	protected void openDetail(SelectableItem item) {
		PtnCustomTplInfoActivity.start(this, patientId, item.getId());
	}
	
	@Override
	protected void openTemplateSelect() {
		PtnSelectCustomTplActivity.start(this, patientId);
	}
}
