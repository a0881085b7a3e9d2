/*
 * An upload picker dialog that adds a pick limit and a square or rounded look on top of
 * BaseUploadFragment. Callers set both through showForActivity or showInTransaction before the
 * fragment is shown. onCreateView applies the look to the buttons the base class creates, and
 * onSaveInstanceState and onCreate carry both values across recreation. Each click is handled by
 * the base class first and is then forwarded, with the view id and pick limit, to a hosting
 * context that implements ImgUploadListener.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;

public class MultiUploadImgFragment extends BaseUploadFragment {

	public interface ImgUploadListener {
		void onUploadClick(int id, int pickLimit);
	}

	private ImgUploadListener callback;

	private int pickLimit;

	private boolean squareStyle;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// A host context that does not implement ImgUploadListener leaves callback null, and
		// clicks are then handled by the base class alone.
		if (context instanceof ImgUploadListener) {
			callback = (ImgUploadListener) context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			pickLimit = savedInstanceState.getInt("pickLimit");
			squareStyle = savedInstanceState.getBoolean("squareStyle");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("pickLimit", pickLimit);
		outState.putBoolean("squareStyle", squareStyle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = super.onCreateView(inflater, container,
				savedInstanceState);

		// When squareStyle is true, the raw-image button and the separator line are shown and the
		// square button background is used; when false, both are hidden and the other selector is
		// used.
		viewRawImgBtn.setVisibility(squareStyle ? View.VISIBLE : View.GONE);

		takeCameraBtn
				.setBackgroundResource(squareStyle ? R.drawable.white_btn_selector_square
						: R.drawable.white_btn_up_bg_selector);
		contentView.findViewById(R.id.line_0_id).setVisibility(
				squareStyle ? View.VISIBLE : View.GONE);
		int padding = AppManager.initImageLoader().dpToPx(15);
		takeCameraBtn.setPadding(padding, padding, padding, padding);

		return contentView;
	}

	public void showForActivity(FragmentActivity activity, int pickLimit,
			boolean squareStyle) {
		FragmentTransaction ft = activity.getSupportFragmentManager()
				.beginTransaction();
		showInTransaction(ft, pickLimit, squareStyle);
	}

	/**
	 * The fields must be set before show, because onCreateView reads squareStyle when the view is
	 * built and onClick passes pickLimit on.
	 */
	public void showInTransaction(FragmentTransaction transaction,
			int pickLimit, boolean squareStyle) {

		this.squareStyle = squareStyle;
		this.pickLimit = pickLimit;

		show(transaction, "upload_image");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (callback != null)
			callback.onUploadClick(v.getId(), pickLimit);
	}
}
