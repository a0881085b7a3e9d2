/*
 * Reuses the base upload screen: it hides the camera button and relabels the remaining button with
 * the take-photo text.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.R;

/********************************************************
 * @filename ： UploadAvatarFragment
 * @description:上传头像
 ********************************************************/

public class UploadAvatarFragment extends BaseUploadFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		// The button fields are used only after the base onCreateView has returned.
		View root = super.onCreateView(inflater, parent, savedInstanceState);		
		viewRawImgBtn.setText(R.string.common_take_camera_photo);
		takeCameraBtn.setVisibility(View.GONE);
		return root;
	}
}
