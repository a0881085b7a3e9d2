/*
 * Extends the template tab pager with a white badge frame over the frame layout, holding a large
 * spinner, and with two local broadcast receivers. loadFinishReceiver lives from initViews to
 * onDestroy, counts "load_finish_tab" broadcasts and makes the badge visible on the second one.
 * showTabReceiver is registered only while fragments are resumed and switches to page 1 on
 * "show_2nd_tab".
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.widget.BadgeFrame;

public abstract class BaseMineTemplateActivity extends BaseTemplateActivity {

	private BadgeFrame badgeFrame;
	/**
	 * Counts load-finish broadcasts; only the exact value 2 shows the badge, so later broadcasts
	 * change nothing.
	 */
	private int loadFinishCount;

	private BroadcastReceiver showTabReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			pager.setCurrentItem(1, false);
		}
	};

	private BroadcastReceiver loadFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadFinishCount++;
			// For example, the first broadcast sets the count to 1 and does nothing, the second
			// sets it to 2 and shows the badge, and a third sets it to 3 and is ignored.
			if (loadFinishCount == 2 && badgeFrame != null) {//收到第二次加载完成的广播
				badgeFrame.setBadgeVisible(true);
			}
		}
	};

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		View view = this.findViewById(R.id.common_frame_layout_id);
		badgeFrame = new BadgeFrame(view);
		badgeFrame.setOnClickListener(this);
		badgeFrame.setBackgroundColor(Color.WHITE);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		ProgressBar progressBar;
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
		badgeFrame.addView(progressBar, params);
		badgeFrame.show();
		IntentFilter filter = new IntentFilter("load_finish_tab");
		LocalBroadcastManager.getInstance(this).registerReceiver(loadFinishReceiver, filter);//接收加载完毕的广播
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(loadFinishReceiver);
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		IntentFilter filter = new IntentFilter("show_2nd_tab");//收到广播时切换到第二个tab
		// Registered on each resume and unregistered in onPause, so the tab switch happens only
		// while this activity is in the foreground; a broadcast sent while it is paused is missed.
		LocalBroadcastManager.getInstance(this).registerReceiver(showTabReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(showTabReceiver);
	}
}
