/*
 * Searches a contact list and lets each entry be added as a patient. newInstance hands the list to
 * the fragment, createAdapter wires an AddItemAdapter to it, and onAddClick marks the contact and
 * sends a create request. Responses go to the host activity when it implements ResponseListener.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.adapter.AddItemAdapter;
import com.lanmelix.mobdoc.doc.adapter.SearchListAdapter;
import com.lanmelix.mobdoc.doc.bean.Contact;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.CreatePatientRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

import java.util.List;

public class SearchContactFragment extends SeekerFragment<Contact> implements AddItemAdapter.OnAddListener {
	
	private List<Contact> contacts;
	private ResponseListener requestListener;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof ResponseListener){
			requestListener = (ResponseListener) activity;
		}
	}

	public static SearchContactFragment newInstance(List<Contact> contacts){
		SearchContactFragment f = new SearchContactFragment();
		// createAdapter reads this field, so the list must be set before the adapter is built.
		f.setContacts(contacts);
		return f;
	}
	
	@Override
	public SearchListAdapter<Contact> createAdapter(Activity activity,
			ListView listView) {
		AddItemAdapter adapter = new AddItemAdapter(activity, listView, contacts);
		adapter.setOnAddListener(this);
		return adapter;
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
	}

	@Override
	public void onAddClick(Contact contact) {
		((AddItemAdapter)adapter).markAsAdded(contact);
		// requestListener is null when the activity does not implement ResponseListener.
		BaseApiRequest request = new CreatePatientRequest(null, null, requestListener, contact.getName(), contact.getMobile());
		request.execute();
	}

}
