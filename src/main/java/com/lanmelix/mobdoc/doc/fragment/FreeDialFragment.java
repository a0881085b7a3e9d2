/*
 * Free callback dialog: onCreateView reads the patient ids and mobile number from arguments and
 * starts a PreCallRequest while a progress bar shows. A result of type 124 dims the background and
 * inflates the dial layout showing the returned number. The dial button then sends a
 * DialPatientCallRequest from the logged-in user's number to the patient's, and a result of type
 * 112 keeps the button disabled. A failure hides the progress, may show an alert or toast by error
 * code, and closes the dialog.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.DoctorVerifyActivity;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.DialPatientCallRequest;
import com.lanmelix.mobdoc.doc.request.FailureListener;
import com.lanmelix.mobdoc.doc.request.PreCallRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

/**
 * 免费电话弹窗
 */
public class FreeDialFragment extends BaseDialogFragment implements View.OnClickListener, FailureListener, ResponseListener<Object> {

	private View frameLayout;
	private ProgressBar progressBar;
	private ViewStub contentStub;
	
	private TextView dialButton;  // 呼叫按钮
	
	private String mobile;  // 手机号
	/**
	 * Read from arguments in onCreateView; missing keys leave 0, and a missing mobile becomes an
	 * empty string.
	 */
	private int patientId, inHospitalPatientId;

	public static FreeDialFragment newInstance(int patientId, int inHospitalPatientId, String mobile) {
		FreeDialFragment fragment = new FreeDialFragment();
		Bundle args = new Bundle();
		args.putString("mobile", mobile);
		args.putInt("patient_id", patientId);
		args.putInt("in_hospital_patient_id", inHospitalPatientId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void setupStyle() {
		setStyle(STYLE_NO_FRAME, R.style.blog_comment_dialog_style);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if(args != null) {
			mobile = args.getString("mobile", "");
			patientId = args.getInt("patient_id");
			inHospitalPatientId = args.getInt("in_hospital_patient_id");
		}
		View view = inflater.inflate(R.layout.fragment_free_dial, container, false);
		frameLayout = view.findViewById(R.id.common_frame_layout_id);
		// Tapping the frame around the content dismisses the dialog.
		frameLayout.setOnClickListener(this);
		contentStub = (ViewStub)view.findViewById(R.id.free_dial_layout_id);
		
		progressBar = (ProgressBar)view.findViewById(R.id.common_progress_bar_id);
		
		new PreCallRequest(this, this).execute();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.common_frame_layout_id:
			dismiss();
			break;
		case R.id.dial_id:  // 免费回拨
			// Disabled before the request so repeated taps send no second call; nothing here
			// re-enables it.
			dialButton.setClickable(false);
			
			String callingMobile = getAppManager().getAccount().getUser().getMobile();
			
			new DialPatientCallRequest(this, this, patientId, inHospitalPatientId, callingMobile, mobile).execute();
			break;
		}
	}

	@Override
	public void onFailure(String hint, int code, int requestType, ApiRequest request) {
		// With no activity nothing happens, not even a dismiss; otherwise the dialog closes after
		// any alert or toast, and unlisted codes only close it.
		if(getActivity() != null) {
			progressBar.setVisibility(View.GONE);
			switch(code) {
			case 22201:
				// The positive button is handled by VerifyClickListener.
				new AlertDialog.Builder(getActivity()).setTitle(R.string.common_alert).setMessage(R.string.free_dial_tip8)
						.setPositiveButton(R.string.verify_right_now, new VerifyClickListener()).setNegativeButton(R.string.common_cancel, null).show();
				break;
			case 23101:
				new AlertDialog.Builder(getActivity()).setTitle(R.string.common_alert).setMessage(R.string.free_dial_tip7)
				.setNegativeButton(R.string.text_login_help_btn_text, null).show();
				break;
				
			case 23102:
				showToast(getString(R.string.free_dial_tip9));
				break;
			}
			
			dismissAllowingStateLoss();
		}
	}

	@Override
	public void onResult(Object o, int requestType, BaseApiRequest request) {
		// The type 112 branch uses dialButton, which is set only in the type 124 branch.
		if(getActivity() == null) return;
		switch(requestType) {
		case 112:
			dialButton.setClickable(false);
			break;
		case 124:
			progressBar.setVisibility(View.GONE);
			// 显示拨号界面
			ColorDrawable drawable = new ColorDrawable(Color.BLACK);
			// Alpha 170 of 255 makes the black about 67 percent opaque.
			drawable.setAlpha(170);
			// setBackground exists from API 16; older versions use the deprecated
			// setBackgroundDrawable.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) frameLayout.setBackground(drawable);
			else frameLayout.setBackgroundDrawable(drawable);
			
			// A ViewStub can be inflated only once, so a second type 124 result would throw.
			View contentLayout = contentStub.inflate();
			// Setting even a null listener makes the view clickable, so taps inside the content
			// are consumed and do not reach the frame layout's dismiss handler.
			contentLayout.setOnClickListener(null); 
			dialButton = (TextView)contentLayout.findViewById(R.id.dial_id); 
			dialButton.setOnClickListener(this);
			((TextView)contentLayout.findViewById(R.id.phone_id)).setText((String)o);  // 填写手机号码
			break;
		}
	}
	
	private class VerifyClickListener implements DialogInterface.OnClickListener {
		
		// Taken when the alert is built: this fragment is dismissed, and has no activity, once the alert shows.
		private final Activity activity = getActivity();

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Opens DoctorVerifyActivity from the activity the alert was built on.
			if(activity != null) {
				Intent testIntent = new Intent(activity, DoctorVerifyActivity.class);
				activity.startActivity(testIntent);
			}
		}
	}
}
