/*
 * Guide page for scheduling. It supplies its layout and image name to GuideBaseFragment, records
 * in the guide config that it was shown as soon as it is attached, and on a text tap starts
 * AddScheduleActivity.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.AddScheduleActivity;
import com.lanmelix.mobdoc.doc.app.AppManager;

/**
 * 介绍排班的fragment
 * */
public class GuideScheduleFragment extends GuideBaseFragment{

	@Override
	public int getLayoutId(){
		return R.layout.guide_add_schedule_layout;
	}

	@Override
	public void onTextClick(View target){
		startActivity(new Intent(getActivity(), AddScheduleActivity.class));
	}
	
	@Override
	public String getImageName(){
		return "schedule_page.png";
	}

	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		AppManager.getInstance().getGuideConfig().setScheduleGuideShown();
	}

}
