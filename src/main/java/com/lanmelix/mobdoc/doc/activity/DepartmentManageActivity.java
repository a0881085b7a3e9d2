/*
 * Lets the doctor tick departments in a list and save the selection. initViews loads the rows from
 * a DepartmentRequest through DepartmentManageAdapter. The select-all box and the title bar's save
 * text both go to onClick. Saving joins the checked ids into one comma-separated string and sends
 * it with the doctor id in a TotalDepartmentUpdateRequest. onResult then shows a toast, sends a
 * local refresh broadcast and closes the screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.DepartmentManageAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.DepartmentInfo;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.DepartmentRequest;
import com.lanmelix.mobdoc.doc.request.ResultCallback;
import com.lanmelix.mobdoc.doc.request.TotalDepartmentUpdateRequest;

@HandleTitleBar(showCancel = true,
				titleRes = R.string.recommended_setting,
				rightTextRes = R.string.common_save)
public class DepartmentManageActivity extends LoadingActivity implements
																												View.OnClickListener, IntListener, ResultCallback<Void>
{
	private DepartmentManageAdapter	adapter;

	@Override
	public void initViews(Bundle savedInstanceState)
	{
		super.initViews(savedInstanceState);

		setContentView(R.layout.activity_department_manage);

		ListView listView = (ListView) findViewById(R.id.listView);

		// The select-all box and the save text share one click handler and are told apart by view
		// id.
		findViewById(R.id.cbAll).setOnClickListener(this);
		findViewById(R.id.right_text_id).setOnClickListener(this);

		DepartmentRequest request = new DepartmentRequest();
		adapter = new DepartmentManageAdapter(request, listView, this);
		adapter.load();
		adapter.setListener(this);
	}

	@Override
	public void onInt(int status)
	{

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.cbAll:
				CheckBox cbCheckBox = (CheckBox) view;
				// A CheckBox has already toggled when its click listener runs, so its new state is
				// applied to every row.
				adapter.checkAll(cbCheckBox.isChecked());
				break;
			case R.id.right_text_id:
				// Checked ids 3 and 7 build "3,7," and the trailing comma is then cut to give
				// "3,7". With nothing checked, the loop adds nothing and an empty string is sent.
				String ids = "";
				for (DepartmentInfo info : adapter.getCheckedItems())
				{
					ids += String.valueOf(info.getId()) + ",";
				}
				if (ids.length() > 0 && ids.charAt(ids.length() - 1) == ',')
				{
					ids = ids.substring(0, ids.length() - 1);
				}
				new TotalDepartmentUpdateRequest(ids, AppManager.getInstance().getDoctorId(), this, this, this).execute();
				break;
		}
	}

	@Override
	public void onResult(Void response, int functionId, ApiRequest request)
	{
		showToast(getString(R.string.common_save_successed));
		// Announces the save as a local "refresh" broadcast before the screen closes.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh"));
		finish();
	}
}
