/*
 * Reminder variant of MineSelectRadioEduFragment. Its adapter loads a TreatEduRequest from
 * createTypeThree with this fragment as the state listener, and items get a fixed default
 * description text.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.adapter.TreatEduAdapter2;
import com.lanmelix.mobdoc.doc.bean.TreatEdu;
import com.lanmelix.mobdoc.doc.request.LoadRequest;
import com.lanmelix.mobdoc.doc.request.TreatEduRequest;

public class MyRadioEduRemindFragment extends MineSelectRadioEduFragment {

	@Override
	protected TreatEduAdapter2 createAdapter(FrameLayout layout,
			ListView listView) {
		TreatEduRequest request = TreatEduRequest.createTypeThree();
		// This cast fails at runtime unless this fragment implements LoadRequest.StateListener.
		request.addStateListener((LoadRequest.StateListener) this);
		return new TreatEduAdapter2(layout, request, listView);
	}

	@Override
	protected void setDefaultDescription(TreatEdu radio) {
		radio.setDescription("提前1天");
	}
}
