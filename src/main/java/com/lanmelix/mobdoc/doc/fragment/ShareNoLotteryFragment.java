/*
 * Tip page for a share with no lottery reward: it shows one message. A button tap is forwarded as
 * onConfirm(null) to the attaching context when that context implements
 * BaseChoiceDialog.ConfirmListener.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

/**
 * Represents the fragment for the share tip without a lottery.
 */
public class ShareNoLotteryFragment extends BaseFragment implements
		View.OnClickListener {

	private BaseChoiceDialog.ConfirmListener listener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof BaseChoiceDialog.ConfirmListener) {
			this.listener = (BaseChoiceDialog.ConfirmListener) context;
		}
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_show_no_lottery,
				null);

		Bundle args = getArguments();
		// A null or empty extra_content falls back to the share_no_lottery_tip2 string, and with
		// no arguments at all the layout text is left unchanged.
		if (args != null) {
			String tip = args.getString("extra_content");
			((TextView) rootView.findViewById(R.id.share_lottery_tip2))
					.setText(TextUtils.isEmpty(tip) ? getString(R.string.share_no_lottery_tip2) : tip);
		}

		rootView.findViewById(R.id.share_lottery_button_id)
				.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Without a listener, the button tap has no effect.
		if (listener != null) {
			listener.onConfirm(null);
		}
	}
}
