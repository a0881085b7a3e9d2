/*
 * Full-screen pager for local image files given as paths, with a selection flag for each image.
 * The constructor wraps each path in a CheckOption, inflates one image_sub_viewer layout per path
 * up front and attaches itself to the ViewPager. instantiateItem then reuses those views and loads
 * each file into its PhotoView. Tapping a photo acts as a back press.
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
import com.lanmelix.mobdoc.doc.bean.CheckOption;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageAdapter extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener{
	private Context context;
	private ViewPager viewPager;
	private List<CheckOption> items = new ArrayList<>();
	private DisplayImageOptions displayOptions;
	private List<View> views;
	
	public ImageAdapter(Context context, ViewPager viewPager,List<String> paths){
		// A default off-screen limit of 9 keeps up to nine pages alive on each side of the current
		// one, so with ten or fewer images none is torn down.
		this( context,  viewPager,  paths,  9);
	}
	
	public ImageAdapter(Context context, ViewPager viewPager,List<String> paths,int offScreenPageLimit) {
		this.context = context;
		this.viewPager = viewPager;
		// Starts from the app's default options; showImageOnLoading(0) shows no placeholder while
		// loading, and ARGB_8888 keeps full colour.
		this.displayOptions=new DisplayImageOptions.Builder()
		.cloneFrom(AppManager.getDefaultImageOptions()).showImageOnLoading(0).bitmapConfig(Bitmap.Config.ARGB_8888)
		.build();
		for(String p: paths){
			// Every CheckOption is created with the flag true.
			items.add(new CheckOption(true, p));
		}
		
		views = new ArrayList<View>(items.size());
		for (int i=0;i<items.size();i++) {
			views.add(LayoutInflater.from(context).inflate(R.layout.image_sub_viewer, null));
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
		
		PhotoView photoView = (PhotoView) mainView.findViewById(R.id.big_image_photo_view);
		photoView.setOnPhotoTapListener(this);
		ImageLoader.getInstance().displayImage("file://"+items.get(position).getLabel(), photoView, displayOptions);
		
		return mainView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		// The inherited default reports positions as unchanged, so notifyDataSetChanged after a
		// toggle does not rebuild the pages.
		return super.getItemPosition(object);
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		if(context instanceof Activity){
			((Activity)context).onBackPressed();
		}	
	}
	
	public void toggleSelection(int position) {
		// Only positions past the end are ignored; a negative position reaches items.get and
		// throws.
		if (position < items.size()) {
			CheckOption checkOption = items.get(position);
			checkOption.setChecked(!checkOption.isChecked());
			notifyDataSetChanged();
		}
	}
	
	public ArrayList<String> getSelectedPaths() {
		ArrayList<String> selectedPaths = new ArrayList<String>();
		for (CheckOption co:items) {
			if (co.isChecked()) {
				selectedPaths.add(co.getLabel().replaceFirst("file://", ""));
			}
		}
		return selectedPaths;
	}
	
	public boolean isSelected(int position) {
		return position < items.size() && items.get(position).isChecked();
	}

}
