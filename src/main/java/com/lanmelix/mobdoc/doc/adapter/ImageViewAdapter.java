/*
 * Full-screen pager over BigImgEntity items, each with a checked flag, used to view local images
 * and count how many are selected. The constructor copies the entities into its own list, inflates
 * one image_sub_viewer layout per item and attaches itself to the ViewPager. instantiateItem
 * reuses those views and loads each entity's path into the PhotoView. A tap on a photo acts as a
 * back press.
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
import com.lanmelix.mobdoc.doc.bean.BigImgEntity;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewAdapter extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener {
	private Context context;
	private ViewPager viewPager;
	private List<BigImgEntity> items = new ArrayList<BigImgEntity>();
	private DisplayImageOptions displayOptions;
	private List<View> views;

	public ImageViewAdapter(Context context, ViewPager viewPager,
			List<BigImgEntity> entities) {
		// With the default limit of 9, a pager of up to ten images keeps every page alive.
		this(context, viewPager, entities, 9);
	}

	public ImageViewAdapter(Context context, ViewPager viewPager,
			List<BigImgEntity> entities, int offScreenPageLimit) {
		this.context = context;
		this.viewPager = viewPager;
		this.displayOptions = new DisplayImageOptions.Builder()
				.cloneFrom(AppManager.getDefaultImageOptions()).showImageOnLoading(0)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		// The list is new, but the entities are the caller's own objects, so a flag toggled here
		// is visible to anyone else who holds them.
		this.items.addAll(entities);

		views = new ArrayList<View>(items.size());
		for (int i = 0; i < items.size(); i++) {
			views.add(LayoutInflater.from(context).inflate(
					R.layout.image_sub_viewer, null));
		}
		this.viewPager.setAdapter(this);
		this.viewPager.setOffscreenPageLimit(offScreenPageLimit);

	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
		ImageLoader.getInstance().displayImage(
				"file:///" + items.get(position).getPath(), photoView,
				displayOptions);

		return mainView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		// Positions are reported as unchanged by default, so notifyDataSetChanged after a toggle
		// leaves the page views in place.
		return super.getItemPosition(object);
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		if (context instanceof Activity) {
			((Activity) context).onBackPressed();
		}
	}

	public void toggleSelection(int position) {
		// A position past the end is ignored, while a negative one throws in items.get.
		if (position < items.size()) {
			BigImgEntity checkOption = items.get(position);
			checkOption.setChecked(!checkOption.isChecked());
			notifyDataSetChanged();
		}
	}

	public ArrayList<BigImgEntity> getItems() {
		// The cast holds because items is always created as an ArrayList; the live list is
		// returned, not a copy.
		return (ArrayList<BigImgEntity>) items;
	}

	public int getSelectedCount() {
		int count = 0;
		for (BigImgEntity co : items) {
			if (co.isChecked()) {
				count += 1;
			}
		}
		return count;
	}

	public boolean isSelected(int position) {
		return position < items.size() && items.get(position).isChecked();
	}

}
