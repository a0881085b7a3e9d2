/*
 * Dialog offering take photo, album and cancel options: onCreateView labels the three TextViews,
 * and every click dismisses the dialog and then passes the clicked view's id to the
 * OptionClickListener. That listener comes from the host activity or from setOptionClickListener.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

/**
 * 拍照/相册/取消弹窗
 */
public class ExampleUploadFragment extends BaseQueueDialogFragment implements View.OnClickListener {

	/**
	 * 按钮点击事件接口回调
	 * 
	 */
	public static interface OptionClickListener {
		/**
		 * 点击选项
		 * @param id 控件id
		 */
		public void onOptionClick(int id);
	}

	protected TextView takePhotoText;
	protected TextView albumText;
	protected TextView cancelText;
	private OptionClickListener listener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if(context instanceof OptionClickListener) {
			listener = (OptionClickListener)context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.avatar_menu_select_layout, null);
		takePhotoText = (TextView)v.findViewById(R.id.btn_id_0);
		albumText = (TextView)v.findViewById(R.id.btn_id_1);
		cancelText = (TextView)v.findViewById(R.id.btn_id_2);

		takePhotoText.setText(R.string.common_take_camera_photo);
		albumText.setText(R.string.common_take_album_photo);
		cancelText.setText(R.string.common_cancel);

		// Clicks on the container also go through onClick and report the container's id;
		// cancelText gets no listener of its own.
		v.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);

		takePhotoText.setOnClickListener(this);
		albumText.setOnClickListener(this);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getDialog().getWindow().getAttributes().windowAnimations = R.style.fragment_dialog_layout;
	}

	@Override
	public void onClick(View v) {
		// Dismisses before notifying, even when no listener is set; the listener tells options
		// apart only by the id it receives.
		dismiss();
		if(listener != null) {
			listener.onOptionClick(v.getId());
		}
	}

	/**
	 * 设置点击事件回调监听
	 */
	public void setOptionClickListener(OptionClickListener l) {
		// onAttach overwrites this only when the activity implements OptionClickListener.
		listener = l;
	}
}
