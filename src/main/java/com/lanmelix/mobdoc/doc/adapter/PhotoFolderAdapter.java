/*
 * Lists photo folders, each row showing a cover thumbnail loaded from a local file, the folder
 * name and its image count. The constructor copies the groups into the item list, registers for
 * item clicks, installs itself on the ListView and prepares the arrow icon and image options that
 * rows use. Rows are built in code by buildItemLayout, with view ids that buildViewHolder looks
 * up. Tapping a row starts PickPhotoActivity with that folder's images and two values taken from
 * the owning activity.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ImageGroup;
import com.lanmelix.mobdoc.doc.image.PhotoFolderActivity;
import com.lanmelix.mobdoc.doc.image.PickPhotoActivity;
import com.lanmelix.mobdoc.doc.util.BitmapUtil;

import java.util.List;

public class PhotoFolderAdapter extends BaseListAdapter implements AdapterView.OnItemClickListener {

	private DisplayImageOptions folderOptions;
	private Drawable forwardIcon ;
	/**
	 * The owning activity, kept to supply onCardAction and dismissCurrentDialog when a folder is
	 * opened.
	 */
	private PhotoFolderActivity activity ;

	@Override
	public void bindView(Object viewHolder, int position, View contentView, ViewGroup parent, Object item) {
		bindView((ViewHolder) viewHolder, position, contentView, parent, (ImageGroup) item);
	}

	@Override
	public Object createHolder(View contentView) {
		return buildViewHolder(contentView);
	}

	public PhotoFolderAdapter (PhotoFolderActivity activity, ListView listView, List<ImageGroup> imageGroups) {
		super(activity, null);
		this.activity = activity ;
        getItems().addAll(imageGroups) ;

		listView.setOnItemClickListener(this);
		listView.setAdapter(this);

		forwardIcon = ContextCompat.getDrawable(activity, R.drawable.forward_icon);
		// setCompoundDrawables draws with the drawable's current bounds, so they are set here to
		// its minimum size; without this the bounds are empty and the arrow does not show.
		forwardIcon.setBounds(0, 0, forwardIcon.getMinimumWidth(), forwardIcon.getMinimumHeight());

		// Covers are not cached in memory or on disk; decoding uses BitmapUtil's options, and the
		// app default image shows while loading and on failure.
		folderOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(AppManager.getDefaultImage()).showImageOnFail(AppManager.getDefaultImage())
            .cacheInMemory(false).cacheOnDisk(false).decodingOptions(BitmapUtil.getDecodingOptions()).build();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PickPhotoActivity.startForResult(getContext(), ((ImageGroup)getItem(position)).getImages(),
                activity.onCardAction(), activity.dismissCurrentDialog());
	}

	@Override
	public View createItemView(Context context) {
		return buildItemLayout(context);
	}


	public ViewHolder buildViewHolder(View contentView)
	{
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.cover = (ImageView)contentView.findViewById(R.id.image_folder_cover_id);
		viewHolder.folderName = (TextView)contentView.findViewById(R.id.image_folder_folder_name_id);
		viewHolder.folderCount = (TextView)contentView.findViewById(R.id.image_folder_folder_count_id);
		return viewHolder;
	}

	public void bindView(ViewHolder viewHolder, int position, View contentView, ViewGroup parent, ImageGroup item) {

		if(viewHolder==null)
			viewHolder = new ViewHolder() ;
		
		ImageLoader.getInstance().displayImage(item.getCover().getPath()==null ? "" : "file:///"+item.getCover().getPath(), viewHolder.cover, folderOptions);

		viewHolder.folderName.setText(item.getName()==null ? "" : item.getName());
		// A count of 12 shows as "(12)".
		viewHolder.folderCount.setText(String.format("(%d)", item.getCount()));
	}


	private View buildItemLayout(Context context)
	{
        // Pixels per dp; the sizes below are multiples of it, so if it is 2 the cover is 160 by
        // 160 px with a 10 px right margin.
        int sizeOf1 = AppManager.getInstance().dipToPx(1) ;
		LinearLayout.LayoutParams coverImageLayoutParams = new LinearLayout.LayoutParams(80*sizeOf1, 80*sizeOf1);
		coverImageLayoutParams.rightMargin = 5*sizeOf1;
		// -2 is WRAP_CONTENT width and -1 is MATCH_PARENT height, shared by the name and count
		// views.
		LinearLayout.LayoutParams commonTextViewLayoutParams = new LinearLayout.LayoutParams(-2, -1);
		// MATCH_PARENT width lets the last view take the rest of the row, and its right gravity
		// pushes the arrow to the right edge.
		LinearLayout.LayoutParams forwardImageLayoutParams = new LinearLayout.LayoutParams(-1, -1);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setId(R.id.image_folder_sub_layout);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		ImageView coverImageView = new ImageView(context);
		coverImageView.setId(R.id.image_folder_cover_id);
		coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		TextView folderNameView = new TextView(context);
		folderNameView.getPaint().setFakeBoldText(true);
		folderNameView.setId(R.id.image_folder_folder_name_id);
		folderNameView.setGravity(Gravity.CENTER);
		folderNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
		folderNameView.setTextColor(Color.BLACK);
		TextView folderCountView = new TextView(context);
		folderCountView.setId(R.id.image_folder_folder_count_id);
		folderCountView.setGravity(Gravity.CENTER);
		folderCountView.setTextColor(ContextCompat.getColor(context, R.color.gray_text_color));
		TextView forwardImageView = new TextView(context);
		forwardImageView.setPadding(0, 0, 10*sizeOf1, 0);
		forwardImageView.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		forwardImageView.setTextColor(Color.LTGRAY);
		forwardImageView.setCompoundDrawables(null, null, forwardIcon, null);
		linearLayout.addView(coverImageView, coverImageLayoutParams);
		linearLayout.addView(folderNameView, commonTextViewLayoutParams);
		linearLayout.addView(folderCountView, commonTextViewLayoutParams);
		linearLayout.addView(forwardImageView, forwardImageLayoutParams);
		return linearLayout;
    }


	static class ViewHolder
	{
		ImageView cover;
		TextView folderName;
		TextView folderCount;
	}
}
