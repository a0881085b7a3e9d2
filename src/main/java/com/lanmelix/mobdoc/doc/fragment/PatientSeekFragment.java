/*
 * Patient search dialog over the contacts read from DbHelper. Picking a patient opens a chat with
 * that patient's id and dismisses the dialog.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.activity.ChatActivity;
import com.lanmelix.mobdoc.doc.adapter.RelativeListAdapter;
import com.lanmelix.mobdoc.doc.adapter.SearchListAdapter;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

public class PatientSeekFragment extends SeekerFragment<Patient> implements SeekerFragment.ItemListener<Patient> {

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Registers itself as the item listener when attached, so selections reach onItemSelected.
		setItemListener(this);
	}

	@Override
	public SearchListAdapter<Patient> createAdapter(Activity activity, ListView listView) {
		return new RelativeListAdapter(activity, listView, DbHelper.getInstance().getContacts());
	}

	@Override
	public void onItemSelected(Patient item) {
		ChatActivity.start5(getActivity(), item.getId());
		// Allows the dismissal even if the host's state was already saved.
		dismissAllowingStateLoss();
	}
}
