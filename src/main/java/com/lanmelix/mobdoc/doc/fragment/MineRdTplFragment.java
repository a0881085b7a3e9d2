/*
 * Lists radio templates and, when one is tapped, opens PtnAddRadioActivity2 for the patient id
 * passed through newInstance. BaseTplFragment hands the list and hint container to setupList,
 * which builds a RadioTplAdapter over RadioTemplateSource; refresh reloads that adapter. A
 * receiver built with this fragment listens for the local broadcast "refresh_radio_template" from
 * onCreateView until onDestroyView.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.activity.PtnAddRadioActivity2;
import com.lanmelix.mobdoc.doc.adapter.RadioTplAdapter;
import com.lanmelix.mobdoc.doc.bean.RadioTemplate;
import com.lanmelix.mobdoc.doc.request.RadioTemplateSource;

public class MineRdTplFragment extends BaseTplFragment implements AdapterView.OnItemClickListener{
	private ListView listView;
	private int patientId;
	RadioTplAdapter adapter;
	private BroadcastReceiver refreshReceiver = new RadioRefreshRecevier(this);

	public static MineRdTplFragment newInstance(int patientId){
		MineRdTplFragment fragment = new MineRdTplFragment();
		Bundle args = new Bundle(1);
		args.putInt("patient_id", patientId);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	protected void refresh(){
		// Before setupList runs there is no adapter, so a refresh does nothing.
		if(adapter!=null){
			adapter.reload();
		}
	}

	@Override
	protected void setupList(FrameLayout hintHolderContainer,ListView listView){
		listView.setOnItemClickListener(this);
		this.listView=listView;
		adapter= new RadioTplAdapter(hintHolderContainer, new RadioTemplateSource(),listView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// Registering here and unregistering in onDestroyView pairs the receiver with each created
		// view.
		IntentFilter filter=new IntentFilter("refresh_radio_template");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, filter);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		// The patient id is read on every click; a missing argument gives -1, and the click is
		// then ignored.
		patientId=getArguments().getInt("patient_id", -1);
		if(patientId>=0){
			// List positions count header views, so they are subtracted; with one header, position
			// 3 maps to adapter item 2.
			RadioTemplate template=(RadioTemplate) adapter.getItem(position-listView.getHeaderViewsCount());
			PtnAddRadioActivity2.start(getActivity(), patientId, template.getIdentifier());
		}
	}
}
