/*
 * Full-screen pager showing images from a list of URIs, each in a pre-inflated image_sub_viewer
 * layout whose PhotoView is filled by Universal Image Loader. The constructor copies the URIs,
 * creates all page views up front and attaches itself to the ViewPager, so callers get a ready
 * pager. A tap on a photo acts as a back press.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

//放大图
public class ImageViewAdapter2 extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener {
	private Context context;
	private ViewPager viewPager;
	/**
	 * Holds its own copy of the caller's list, so later changes to that list do not reach the
	 * pager.
	 */
	private List<String> urls = new ArrayList<String>();
	private DisplayImageOptions displayOptions;
	private List<View> views;

	public ImageViewAdapter2(Context context, ViewPager viewPager,
			List<String> urls) {
		// A default limit of 9 keeps nine pages attached on each side; for ten images at position
		// 0, pages 1 to 9 all stay live.
		this(context, viewPager, urls, 9);
	}

	public ImageViewAdapter2(Context context, ViewPager viewPager,
			List<String> urls, int offScreenPageLimit) {
		this.context = context;
		this.viewPager = viewPager;
		this.displayOptions = new DisplayImageOptions.Builder()
				.cloneFrom(AppManager.getDefaultImageOptions()).showImageOnLoading(0)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		this.urls.addAll(urls);

		views = new ArrayList<View>(this.urls.size());
		for (int i = 0; i < this.urls.size(); i++) {
			views.add(LayoutInflater.from(context).inflate(
					R.layout.image_sub_viewer, null));
		}
		this.viewPager.setAdapter(this);
		this.viewPager.setOffscreenPageLimit(offScreenPageLimit);

	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object arg1) {
		return v == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View mainView = views.get(position);
		container.addView(views.get(position));

		PhotoView photoView = (PhotoView) mainView
				.findViewById(R.id.big_image_photo_view);
		photoView.setOnPhotoTapListener(this);
		ImageLoader.getInstance().displayImage(urls.get(position), photoView,
				displayOptions);

		return mainView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		if (context instanceof Activity) {
			((Activity) context).onBackPressed();
		}
	}

}
