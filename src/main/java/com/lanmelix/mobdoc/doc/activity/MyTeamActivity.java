/*
 * Lists the doctor's teams, loaded by TeamAdapter with WorkingTeamListRequest. A local broadcast
 * with action "my_team_refresh_tag" reloads the list; the receiver is registered in initViews and
 * removed in onDestroy. On a visit where the team-guide flag in GuidePrefs is not set, a guide
 * dialog is queued. Tapping an item opens the team detail, and the right title button opens team
 * creation.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.TeamAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.GroupInfo;
import com.lanmelix.mobdoc.doc.fragment.GuideTeamFragment;
import com.lanmelix.mobdoc.doc.prefs.GuidePrefs;
import com.lanmelix.mobdoc.doc.request.WorkingTeamListRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(showCancel = true, titleRes = R.string.title_team_group, rightIconRes = R.drawable.add_ic_right_top)
@Deprecated
public class MyTeamActivity extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Kept so onItemClick can subtract header views from the tapped position.
	 */
	private ListView listView;
	private TeamAdapter adapter;

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.my_group_layout);

		listView = (ListView) findViewById(R.id.common_list_view_id);
		listView.setOnItemClickListener(this);
		findViewById(R.id.right_text_id).setOnClickListener(this);
		//刷新列表的广播接收者
		ViewGroup frameLayout = (ViewGroup) findViewById(R.id.common_frame_layout_id);
		IntentFilter filter = new IntentFilter("my_team_refresh_tag");
		// Registered before the adapter exists, which is why the receiver checks the adapter for
		// null.
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
		adapter = new TeamAdapter(frameLayout, new WorkingTeamListRequest(),
				listView, getString(R.string.add_team_hint2));

		adapter.refresh();

		//初次进入显示团队组织新手引导
		if (!new GuidePrefs(this).isTeamTag()) {
			// Shown only while the team-guide flag in GuidePrefs is unset.
			enqueueDialog(new GuideTeamFragment());
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so the receiver stops before the activity is torn
		// down.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_text_id:
			Analytics.onEvent(this, "working_team",
					"goto_working_team_create");

			startActivity(new Intent(this, AddTeamActivity.class));
			break;
		}
	}

	// 进入团队详情
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions include headers: with 1 header, a tap at position 3 reads adapter item 2.
		// A null item opens nothing.
		GroupInfo groupInfo = (GroupInfo) adapter.getItem(position
				- listView.getHeaderViewsCount());
		if (groupInfo != null) {
			startActivity(TeamDetailActivity.createIntent(this, groupInfo.getId(), groupInfo.getGroupId()));
		}
	}
	//刷新列表的广播接收者
		private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("my_team_refresh_tag".endsWith(action)) {
					// Reloads only once the adapter has been created.
					if (adapter != null) adapter.refresh();
				}
			}
		};
}
