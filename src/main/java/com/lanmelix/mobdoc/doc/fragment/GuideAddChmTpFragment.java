/*
 * Guide page for adding a check template. It supplies its layout and image name, marks its guide
 * shown once attached, and on a text tap opens the second guide page unless that page has already
 * been shown.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;

/**
 * 介绍添加辅助检查模板。
 * */
public class GuideAddChmTpFragment extends GuideBaseFragment{

	@Override
	public int getLayoutId(){
		return R.layout.guide_add_chm_tp_layout;
	}

	@Override
	public void onTextClick(View target){
		if(!AppManager.getInstance().getGuideConfig().hasShownChmTpGuide2()){
			new GuideAddChmTpFragment2().show(getActivity().getSupportFragmentManager(), null);
		}
	}
	
	@Override
	public String getImageName(){
		return "add_chm_tp_page.png";
	}

	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		AppManager.getInstance().getGuideConfig().setChmTpGuideShown();
	}
}
