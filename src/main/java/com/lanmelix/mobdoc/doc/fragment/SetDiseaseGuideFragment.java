/*
 * Guide overlay for disease setup: attaching it records in the settings store that the guide was
 * shown, and tapping its text opens TreatDiseaseActivity. It supplies the layout id and image name
 * that GuideBaseFragment asks for.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.TreatDiseaseActivity;
import com.lanmelix.mobdoc.doc.app.AppManager;

public class SetDiseaseGuideFragment extends GuideBaseFragment {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Marked on attach rather than on click, so the guide counts as shown even if the user
		// never taps it.
		AppManager.initImageLoader().getSettingsStore().markDiseaseGuideShown();
	}

	@Override
	public void onTextClick(View view) {
		getActivity().startActivity(
				new Intent(getActivity(), TreatDiseaseActivity.class));
	}

	@Override
	public int getLayoutId() {
		return R.layout.guide_in_set_disease_layout;
	}

	@Override
	public String getImageName() {
		return "set_disease_guide.png";
	}
}
