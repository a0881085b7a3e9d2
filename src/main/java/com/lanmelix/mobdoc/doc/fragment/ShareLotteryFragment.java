/*
 * Tip page for a share that earned lottery chances: it fills two text views from optional
 * arguments. A button tap is forwarded to the attaching context when that context implements
 * BaseChoiceDialog.ConfirmListener.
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
 * Represents the fragment for the share lottery tip.
 */
public class ShareLotteryFragment extends BaseFragment implements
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
		View rootView = inflater.inflate(R.layout.fragment_share_lottery, null);
		Bundle args = getArguments();
		// Without arguments, both texts keep whatever the layout shows. With arguments, the first
		// tip formats the count into share_lottery_tip1, where a missing count reads as 0, and the
		// second tip shows extra_content, which may be null.
		if (args != null) {
			((TextView) rootView.findViewById(R.id.share_lottery_tip1))
					.setText(getString(R.string.share_lottery_tip1,
							args.getInt("extra_lottery_count")));
			((TextView) rootView.findViewById(R.id.share_lottery_tip2))
					.setText(args.getString("extra_content"));
		}
		rootView.findViewById(R.id.share_lottery_button_id)
				.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Passes null because the tip carries no choice; with no listener, the tap does nothing.
		if (listener != null) {
			listener.onConfirm(null);
		}
	}
}
