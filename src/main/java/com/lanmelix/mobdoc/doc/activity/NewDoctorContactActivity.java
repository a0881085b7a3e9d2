/*
 * Contacts variant for choosing doctors from the address book. A SelectedDoctorAdapter is seeded
 * with the list from the intent, and WorkingTeamAddressBookV2Request supplies the contacts. Search
 * opens a seeker fragment with the loaded items and the current selection. finish returns the
 * selection with RESULT_OK under "extra_member_list", the key NewAddMemberActivity reads.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ContactAdapter5;
import com.lanmelix.mobdoc.doc.adapter.SelectedDoctorAdapter;
import com.lanmelix.mobdoc.doc.bean.TeamDoctor;
import com.lanmelix.mobdoc.doc.fragment.NewDoctorSeekerFragment;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.MobileListRequest;
import com.lanmelix.mobdoc.doc.request.WorkingTeamAddressBookV2Request;

import java.util.ArrayList;

public class NewDoctorContactActivity extends DoctorContactActivity {
	@Override
	public ContactAdapter5 getAdapter() {
		// Returns the typed adapter so callers get SelectedDoctorAdapter behaviour.
		return getTypedAdapter();
	}

	public static Intent createIntent(Context context,
			ArrayList<TeamDoctor> doctors) {
		return new Intent(context, NewDoctorContactActivity.class).putExtra(
				"extra_member_list", doctors);
	}

	@Override
	protected ContactAdapter5 createAdapter(ListView listView) {
		ArrayList<TeamDoctor> doctors = getIntent().getParcelableArrayListExtra(
				"extra_member_list");
		ContactAdapter5 tmp = new SelectedDoctorAdapter(listView);
		((SelectedDoctorAdapter) tmp).setDoctors(doctors);
		return tmp;
	}

	public SelectedDoctorAdapter getTypedAdapter() {
		// Calls super.getAdapter on purpose; calling the overridden getAdapter here would loop
		// back into this method without end.
		return (SelectedDoctorAdapter) super.getAdapter();
	}

	@Override
	public MobileListRequest createRequest() {
		MobileListRequest request = new WorkingTeamAddressBookV2Request();
		// The activity itself receives the loaded data.
		request.setConsumer((DataConsumer) this);
		return request;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_search_id:
			// Passes every loaded contact together with the current selection.
			NewDoctorSeekerFragment.newInstance(getTypedAdapter().getItems(),
					getTypedAdapter().getDoctors()).show(getSupportFragmentManager(), null);
			break;
		}
	}

	@Override
	public void finish() {
		Intent i = new Intent();
		// Returns the adapter's selection under the same key the caller passed it in with.
		i.putExtra("extra_member_list", getTypedAdapter().getDoctors());
		setResult(RESULT_OK, i);
		super.finish();
	}
}
