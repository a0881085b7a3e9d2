/*
 * Fills a grid of local image paths followed by one "add_icon" placeholder cell. Paths load as
 * file URIs through ImageLoader and the placeholder as a drawable URI. The constructor adds the
 * placeholder. Each notifyDataSetChanged takes it out and appends it again only while fewer than
 * eight items remain.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.StringListRequest;

public class ImageGridAdapter extends AbsListRequestAdapter {
	
	@Override
	protected void bindView(Object holder, int position, View view, ViewGroup parent, Object item) {
		bindImage((ImageGridHolder) holder, position, view, parent, (String) item);
	}

	@Override
	protected Object createHolder(View view) {
		return createViewHolder(view);
	}
	
	public ImageGridAdapter(AbsListView absListView, StringListRequest request) {
		this(absListView, request, null);
	}


	@SuppressWarnings("unchecked")
	public ImageGridAdapter(AbsListView absListView, StringListRequest request, IntListener listener) {
		super(absListView, request, listener);
		// Placeholder cell, kept as the last item by notifyDataSetChanged.
		getItems().add("add_icon");
	}

	@Override
	protected View createItemView(Context context) {
		// Each cell is an 80 dp square with its image centre-cropped.
		int size = AppManager.initImageLoader().dpToPx(80);
		FrameLayout layout = new FrameLayout(context);
		ImageView imageView = new ImageView(context);
		imageView.setId(R.id.common_image_view_id);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		layout.addView(imageView, size, size);
		return layout;
	}

	protected ImageGridHolder createViewHolder(View view) {
		ImageGridHolder holder = new ImageGridHolder();
		holder.imageView = (ImageView) view.findViewById(R.id.common_image_view_id);
		return holder;
	}

	protected void bindImage(ImageGridHolder holder, int position, View view, ViewGroup parent, String item) {
		String url = "add_icon".equals(item) ? "drawable://2130837600" : "file://" + ((item == null ? "" : item));
		ImageLoader.getInstance().displayImage(url, holder.imageView, AppManager.getLoadFailOptions());
	}
	
	@Override
	public void notifyDataSetChanged() {
		// remove drops the first placeholder and add appends it, which moves it behind any newly
		// added paths.
		getItems().remove("add_icon");
		// With 7 paths the count is 7, so the placeholder returns and 8 cells show; with 8 paths
		// it stays out.
		if (getCount() < 8) {
			getItems().add("add_icon");
		}
		super.notifyDataSetChanged();
	}

	static class ImageGridHolder {
		ImageView imageView;
	}
}
