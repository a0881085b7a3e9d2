/*
 * Opens the user's own education list from a chat, bound to one patient id. Tapping an item or the
 * class list carries that id forward. `initViews` refuses to build the list when the id is
 * missing. `onItemClick` opens `ChatMyEduInfoActivity` for the tapped item, and `openEduClassList`
 * passes the id to `PtnEduClassActivity`.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.Education;

/**
 * 从聊天页面跳转到我的教育资料列表页面
 * 
 */
public class ChatMyEduListActivity extends MyEduListActivity {

	private int patientId;

	public static Intent newIntent(Context context, int patientId) {

		return new Intent(context, ChatMyEduListActivity.class).putExtra(
				"patient_id", patientId);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {

		// The id is checked before `super.initViews`, so with a missing id (0) the parent never
		// builds the list; the screen toasts and closes.
		patientId = getIntent().getIntExtra("patient_id", 0);

		if (patientId == 0) {

			showToastRes(R.string.need_patient_id);
			finish();

		} else {

			super.initViews(savedInstanceState);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The tapped row is cast to `Education`; the request code 0 is not handled in this class.
		startActivityForResult(
				ChatMyEduInfoActivity.newIntent(this,
						(Education) parent.getItemAtPosition(position),
						patientId), 0);
	}

	@Override
	protected void openEduClassList() {

		startActivityForResult(PtnEduClassActivity.createIntent(this, patientId), 0);
	}
}
