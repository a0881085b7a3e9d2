/*
 * Picks team members on a TeamDoctor list that arrives and leaves under the key
 * "extra_member_list". CommonDoctorAdapter holds that list. Picking from the search dialog adds a
 * doctor and closes the screen, while the contacts screen returns a whole new list. Every finish
 * returns the current list with RESULT_OK.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.CommonDoctorAdapter;
import com.lanmelix.mobdoc.doc.adapter.InviteListAdapter;
import com.lanmelix.mobdoc.doc.bean.TeamDoctor;
import com.lanmelix.mobdoc.doc.request.DefaultRecommendMemberRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.ArrayList;

public class NewAddMemberActivity extends AddMemberActivity implements
		NewSearchDoctorFragment.OnDoctorSelectedListener {

	public static Intent createIntent(Context context,
			ArrayList<TeamDoctor> doctors) {
		return new Intent(context, NewAddMemberActivity.class).putParcelableArrayListExtra(
				"extra_member_list", doctors);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		// Only delegates to the parent setup.
		super.initViews(savedInstanceState);
	}

	@Override
	protected InviteListAdapter createAdapter(ListView listView, int doctorId) {
		CommonDoctorAdapter tmpAdapter = new CommonDoctorAdapter(
				new DefaultRecommendMemberRequest(), listView, this);
		// Seeds the selection with the list passed in by the caller.
		tmpAdapter.setDoctors(getIntent().getParcelableArrayListExtra(
				"extra_member_list"));
		return tmpAdapter;
	}

	@Override
	public void onClick(View v) {
		// Read before the switch so both the search dialog and the contacts screen start from the
		// current selection.
		final ArrayList<TeamDoctor> doctors = ((CommonDoctorAdapter) adapter)
				.getDoctors();
		switch (v.getId()) {
		case R.id.common_search_id:
			Analytics.onEvent(this,
					"collaboration_doctor_add",
					"collaboration_add_search");
			NewSearchDoctorFragment.newInstance(doctors).show(
					getSupportFragmentManager(), null);
			break;
		case R.id.common_invite_id:
			Analytics.onEvent(this,
					"collaboration_doctor_add",
					"goto_collaboration_add_from_addressList");
	        // Request code 0; onActivityResult does not check it.
	        startActivityForResult(NewDoctorContactActivity.createIntent(this, doctors), 0);
			break;
		}
	}

	@Override
	public void finish() {
		// Every call to finish, including the one from onDoctorSelected, hands the current list
		// back with RESULT_OK.
		Intent i = new Intent();
		i.putExtra("extra_member_list",
				((CommonDoctorAdapter) adapter).getDoctors());
		setResult(RESULT_OK, i);
		super.finish();
	}

	@Override
	public void onDoctorSelected(TeamDoctor doctor) {
		((CommonDoctorAdapter) adapter).getDoctors().add(doctor);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Replaces the whole selection with the list from the contacts screen, then redraws.
			ArrayList<TeamDoctor> doctors = data.getParcelableArrayListExtra("extra_member_list");
			((CommonDoctorAdapter) adapter).setDoctors(doctors);
			adapter.notifyDataSetChanged();
		}
	}
}
