/*
 * Screen shown after registration succeeds. Both tv_id_2 and tv_id_3 get this click listener. Only
 * tv_id_2 has a branch: it asks, by local broadcast, that all activities listening for
 * "finish_all_activity_ddys" close. Clicks on any other id fall to the default branch and do
 * nothing.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;

@HandleTitleBar(showCancel = true, titleRes = R.string.title_upload_register_succeed)
public class RegFinishActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.register_finish_layout);
		findViewById(R.id.tv_id_2).setOnClickListener(this);
		findViewById(R.id.tv_id_3).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_id_2:
				// LocalBroadcastManager delivers only to receivers registered with it inside this
				// app process.
				LocalBroadcastManager.getInstance(this).sendBroadcast(
						new Intent(	"finish_all_activity_ddys"));
				break;

			default:
				break;
		}

	}
}
