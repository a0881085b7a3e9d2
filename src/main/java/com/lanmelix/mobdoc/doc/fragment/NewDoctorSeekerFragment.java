/*
 * Doctor search fragment for picking team members. The adapter starts with the members passed to
 * newInstance marked as selected, and each contact picked afterwards is added to it as a
 * TeamDoctor.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.adapter.SearchListAdapter;
import com.lanmelix.mobdoc.doc.adapter.TeamDoctorSeekerAdapter;
import com.lanmelix.mobdoc.doc.bean.Contact;
import com.lanmelix.mobdoc.doc.bean.TeamDoctor;

import java.util.ArrayList;
import java.util.List;

public class NewDoctorSeekerFragment extends DoctorSeekerFragment {

	/**
	 * Roles go through setRoles. Members go into the arguments under "extra_member_list", and
	 * createAdapter reads them back.
	 */
	public static NewDoctorSeekerFragment newInstance(List<Contact> roles,
			ArrayList<TeamDoctor> members) {
		NewDoctorSeekerFragment fragment = new NewDoctorSeekerFragment();
		fragment.setRoles(roles);
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("extra_member_list", members);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public SearchListAdapter<Contact> createAdapter(
			Activity activity, ListView listView) {
		TeamDoctorSeekerAdapter adapter = new TeamDoctorSeekerAdapter(
				activity, listView, roles, this);
		Bundle arguments = getArguments();
		// Without arguments (for example, when the fragment is built through the default
		// constructor rather than newInstance), no doctors are preselected.
		if (arguments != null) {
			adapter.setSelectedDoctors(arguments.getParcelableArrayList("extra_member_list"));
		}
		return adapter;
	}

	/**
	 * Copies the contact's id, name and head icon path into a new TeamDoctor with the flag set to
	 * true. The cast assumes adapter is the TeamDoctorSeekerAdapter that createAdapter builds.
	 */
	@Override
	protected void handleItem(Contact item) {
		((TeamDoctorSeekerAdapter) adapter)
				.addDoctor(new TeamDoctor(item.getId(), item.getName(), item
						.getHeadIconPath(), true));
	}
}
