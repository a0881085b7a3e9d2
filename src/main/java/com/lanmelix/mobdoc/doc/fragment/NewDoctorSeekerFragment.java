package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.adapter.SeekerAdapter;
import com.lanmelix.mobdoc.doc.adapter.TeamDoctorSeekerAdapter;
import com.lanmelix.mobdoc.doc.bean.Role;
import com.lanmelix.mobdoc.doc.bean.TeamDoctor;

import java.util.ArrayList;
import java.util.List;

public class NewDoctorSeekerFragment extends DoctorSeekerFragment {

	/**
	 * Roles go through setItems. Members go into the arguments under "extra_member_list", and
	 * createAdapter reads them back.
	 */
	public static NewDoctorSeekerFragment newInstance(List<Role> roles,
			ArrayList<TeamDoctor> members) {
		NewDoctorSeekerFragment fragment = new NewDoctorSeekerFragment();
		fragment.setItems(roles);
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("extra_member_list", members);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public SeekerAdapter<Role> createAdapter(
			Activity activity, ListView listView) {
		TeamDoctorSeekerAdapter adapter = new TeamDoctorSeekerAdapter(
				activity, listView, items, this);
		Bundle arguments = getArguments();
		// Without arguments, no doctors are preselected.
		if (arguments != null) {
			adapter.setSelectedDoctors(arguments.getParcelableArrayList("extra_member_list"));
		}
		return adapter;
	}

	/**
	 * A picked role is added to the adapter as a TeamDoctor built from its id, name and icon path.
	 */
	@Override
	protected void handleItem(Role item) {
		((TeamDoctorSeekerAdapter) adapter)
				.addDoctor(new TeamDoctor(item.getId(), item.getName(), item
						.getHeadIconPath(), true));
	}
}
