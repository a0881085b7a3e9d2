/*
 * Dialog with two radio buttons for picking a gender, which is reported as a code and a label: 1
 * with the male string, or 0 with the female string. showWithGender stores the current code before
 * showing, so onCreateView can pre-check the matching button. A click on either button notifies
 * the listener and dismisses, and a click on the outer layout dismisses without notifying.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.lanmelix.mobdoc.doc.R;

public class SexPickFragment extends BaseDialogFragment implements
		View.OnClickListener {
	/**
	 * Set from the host activity on attach or by setOnSexPickedListener, and whichever runs last
	 * wins; when it is null, a pick just closes the dialog.
	 */
	private OnSexPickedListener listener;

	private int gender;

	private RadioGroup genderGroup;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnSexPickedListener) {
			listener = (OnSexPickedListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sex_pick_layout, null);
		rootView.findViewById(R.id.common_relate_layout_id).setOnClickListener(
				this);
		rootView.findViewById(R.id.common_text_view_id).setOnClickListener(
				this);

		genderGroup = (RadioGroup) rootView
				.findViewById(R.id.common_radio_group_id);
		rootView.findViewById(R.id.radio_id_0).setOnClickListener(this);
		rootView.findViewById(R.id.radio_id_1).setOnClickListener(this);

		// Codes map crosswise to view ids: 1 checks radio_id_0 and 0 checks radio_id_1, while any
		// other value, such as -1, leaves both unchecked. If showWithGender was not used, gender
		// keeps its default of 0, so the female button starts checked.
		if (gender == 1) {
			genderGroup.check(R.id.radio_id_0);
		} else if (gender == 0) {
			genderGroup.check(R.id.radio_id_1);
		}

		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_relate_layout_id:
			dismiss();
			break;
		case R.id.radio_id_0:
			if (listener != null) {
				listener.onSexPicked(1, getString(R.string.common_male));
			}
			dismiss();
			break;
		case R.id.radio_id_1:
			if (listener != null) {
				listener.onSexPicked(0, getString(R.string.common_female));
			}
			dismiss();
			break;
		}
	}

	public void showWithGender(FragmentManager manager, String tag, int gender) {
		this.gender = gender;
		super.show(manager, tag);
	}

	public void setOnSexPickedListener(OnSexPickedListener listener) {
		this.listener = listener;
	}

	public interface OnSexPickedListener {
		public void onSexPicked(int gender, String genderStr);
	}
}
