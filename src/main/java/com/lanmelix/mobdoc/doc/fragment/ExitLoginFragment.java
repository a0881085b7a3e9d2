/*
 * Logout confirmation dialog on SimpleDialogFragment's layout: onCreateView relabels its confirm,
 * cancel and content views, and onClick closes on cancel while passing every other click to the
 * parent class.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

/**
 * 退出登录弹窗
 */
public class ExitLoginFragment extends SimpleDialogFragment<Void> {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		TextView tv = (TextView)view.findViewById(R.id.common_confirm_id);
		tv.setText(R.string.common_do);

		tv = (TextView)view.findViewById(R.id.common_cancel_id);
		tv.setText(R.string.common_not_do);

		tv = (TextView)view.findViewById(R.id.common_dialog_content_id);
		tv.setText(R.string.are_you_sure_to_logout);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// 点击“取消”按钮
		case R.id.common_cancel_id:
			// The state-loss variant still dismisses after the fragment's state has been saved.
			dismissAllowingStateLoss();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
