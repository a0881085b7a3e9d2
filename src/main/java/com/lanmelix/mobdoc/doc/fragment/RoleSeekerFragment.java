/*
 * Base for contact search screens that act on team roles. The list adapter is built from the roles
 * given to setRoles. A tapped action either reports the contact's mobile to the host or sends a
 * request built by the subclass. Collaborators come from the host activity in onAttach. A success
 * with tag 77 refreshes the list, marks the activity result OK and broadcasts a team refresh.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.adapter.ContactAdapter2;
import com.lanmelix.mobdoc.doc.adapter.SearchListAdapter;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Contact;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

import java.util.List;

public abstract class RoleSeekerFragment extends SeekerFragment<Contact> implements
		ContactAdapter2.OnActionClickListener, ResponseListener<Object> {

	public interface RoleChoiceListener{
		void onRoleChosen(String mobile);
	}
	
	protected RequestTag roleListener;
	protected RequestContext listListener;
	protected ResponseListener<Object> requestListener;
	
	protected List<Contact> roles;
	
	protected RoleChoiceListener listener;
	
	@Override
	public void onAttach(Activity activity) {
		// Each interface is checked on its own, and fields for interfaces the activity lacks stay
		// null.
		super.onAttach(activity);
		if(activity instanceof RequestTag){
			roleListener = (RequestTag) activity;
		}
		if(activity instanceof RequestContext){
			listListener = (RequestContext) activity;
		}
		if(activity instanceof ResponseListener){
			requestListener = (ResponseListener<Object>) activity;
		}
		
		if(activity instanceof RoleChoiceListener){
			listener = (RoleChoiceListener) activity;
		}
	}

	@Override
	public SearchListAdapter<Contact> createAdapter(Activity activity,
			ListView listView) {
		// Passes the roles reference held at this moment, so setRoles must be called before the
		// adapter is created.
		return new ContactAdapter2(activity, listView, roles, this);
	}
	
	@Override
	public void onActionClick(Contact contact) {
		if (contact == null) {
			return;
		}

		// Status 1 reports the mobile, status 2 sends the subclass request, and any other status
		// is ignored.
		switch (contact.getStatus()) {
			case 1:
				if(listener != null){
					listener.onRoleChosen(contact.getMobile());
				}
				break;
			case 2:
				this.handleItem(contact);
				break;
		}
	}
	
	protected  void handleItem(Contact contact){
		// The subclass builds the request from the contact id. This fragment listens for its
		// success, which onResult handles.
		BaseApiRequest<?> request = createRequest(contact.getId());
		request.addSuccessListener(this);
		request.execute();
	}
	
	protected abstract BaseApiRequest<?> createRequest(int teamMemberId);
	
	@Override
	public void onResult(Object result, int tag, BaseApiRequest request) {
		switch (tag) {
			case 77:
				adapter.notifyDataSetChanged();
				// Skipped when the fragment is detached, since there is then no activity to set a
				// result on. The broadcast uses the context returned by
				// AppManager.initImageLoader().
				if (getActivity() != null) {
					getActivity().setResult(Activity.RESULT_OK);
					LocalBroadcastManager
					.getInstance(AppManager.initImageLoader())
					.sendBroadcast(new Intent("refresh_team_detail_tag"));
				}
				break;
		}
	}
	
	public void setRoles(List<Contact> roles) {
		this.roles = roles;
	}
	
}
