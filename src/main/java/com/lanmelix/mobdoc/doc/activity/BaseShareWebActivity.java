/*
 * Web page screen with a share action in the title bar. start packs the url, title and activity id
 * into the launching intent; initViews reads the id back and binds the right-hand title text to
 * webShare.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;

@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_share)
public class BaseShareWebActivity extends BaseWebActivity implements View.OnClickListener {

	private String activityId;

	public static void start(Context context, String title, String url, String activityId) {
		Intent intent = new Intent(context, BaseShareWebActivity.class);
		// The "activity_id" key must match the one read back in initViews.
		intent.putExtra("url", url).putExtra("title", title)
				.putExtra("activity_id", activityId);
		context.startActivity(intent);
	}
	
	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		findViewById(R.id.right_text_id).setOnClickListener(this);
		// Null when the caller did not supply the extra.
		activityId = getIntent().getStringExtra("activity_id");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_text_id:
			// Without an activity id, tapping share does nothing.
			if (activityId != null)
				webShare(activityId);
			break;
		}
	}

}
