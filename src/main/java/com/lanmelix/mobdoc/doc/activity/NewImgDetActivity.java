/*
 * Full-screen image viewer. It builds a black, centered LinearLayout holding a PhotoView in code,
 * then loads the URL from the intent extra through ImageLoader with a placeholder. A missing or
 * empty URL shows a toast instead. Tapping the photo closes the screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.talmedor.doctor.util.imageLoader.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class NewImgDetActivity extends BaseFragmentActivity implements
		PhotoViewAttacher.OnPhotoTapListener {

	/**
	 * The extra key is the class's simple name, so createIntent and onCreate always agree on it.
	 */
	public static final String EXTRA_IMG_URL = NewImgDetActivity.class.getSimpleName();

	public static Intent createIntent(String bigImgUrl, Context context) {
		return new Intent(context, NewImgDetActivity.class)
				.putExtra(EXTRA_IMG_URL, bigImgUrl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout root = new LinearLayout(this);
		root.setGravity(Gravity.CENTER);// 居中布局
		root.setBackgroundColor(Color.BLACK);// 设置背景色
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		PhotoView photoView = new PhotoView(this);
		photoView.setOnPhotoTapListener(this);
		root.addView(photoView, rootParams);
		setContentView(root);

		String bigImgUrl = getIntent().getStringExtra(EXTRA_IMG_URL);
		// Both null and "" show the toast, and the PhotoView stays blank.
		if (!TextUtils.isEmpty(bigImgUrl))
			ImageLoader.getInstance().display(bigImgUrl, R.drawable.place_holder, photoView);
		else
			Toast.makeText(this, "图片地址无效", Toast.LENGTH_LONG).show();

		// Runs for every URL, so a missing one is logged as "null".
		LogUtil.debug(String.format("big_pic_url : %s", bigImgUrl));

	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		// Any tap on the photo closes the viewer.
		finish();
	}
}
