/*
 * Shows one folder's photos in a grid with a selection box on each cell. The activity owns the
 * selection: bindView reads activity.getSelectedPaths() for every cell. A box tap either reports
 * the image path through selectionListener and redraws, or shows a limit window when the selection
 * is full. Tapping a cell opens ImageViewer over all items.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.BigImgEntity;
import com.lanmelix.mobdoc.doc.bean.Image;
import com.lanmelix.mobdoc.doc.callback.StringListener;
import com.lanmelix.mobdoc.doc.image.ImageViewer;
import com.lanmelix.mobdoc.doc.image.PickPhotoActivity;
import com.lanmelix.mobdoc.doc.util.BitmapUtil;
import com.lanmelix.mobdoc.doc.widget.window.ImageOverFlowWindow;

import java.util.ArrayList;
import java.util.List;

public class PickPhotoAdapter extends BaseListAdapter<BigImgEntity, Object> implements View.OnClickListener, AdapterView.OnItemClickListener {

	static class ViewHolder
	{
		ImageView image;
		TextView checkBox;
	}

	/**
	 * Local photos are not cached, and the simple displayer shows each bitmap without animation.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(AppManager.getDefaultImage()).showImageOnFail(AppManager.getDefaultImage())
            .cacheInMemory(false).cacheOnDisk(false).decodingOptions(BitmapUtil.getDecodingOptions())
            .displayer(new SimpleBitmapDisplayer()).build();

    private PickPhotoActivity activity;
    private StringListener selectionListener ;

    /**
     * Created on the first over-limit tap and reused after that.
     */
    private ImageOverFlowWindow overflowWindow ;

    @Override
    public void bindView(Object viewHolder, int position, View contentView, ViewGroup parent, BigImgEntity item) {
        bindView((ViewHolder) viewHolder, position, contentView, parent, (BigImgEntity) item);
    }

    @Override
    public Object createHolder(View contentView) {
        return buildViewHolder(contentView);
    }

    public PickPhotoAdapter(PickPhotoActivity activity, GridView gridView, List<Image> imageInfos, StringListener selectionListener)
	{
		super(activity, null);
        this.activity = activity ;
        // Every image starts unchecked; bindView sets the real state.
        for(Image image: imageInfos)
            getItems().add(new BigImgEntity(false, image)) ;

        gridView.setOnItemClickListener(this);
        gridView.setAdapter(this);

		this.selectionListener = selectionListener ;
	}

	@Override
	public View createItemView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.grid_view_item_photo, null) ;
	}

	public ViewHolder buildViewHolder(View contentView)
    {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.image = (ImageView)contentView.findViewById(R.id.image_photo_list_item_image_view);
		viewHolder.checkBox = (TextView)contentView.findViewById(R.id.image_photo_list_item_text_view);
		// One listener per inflated cell; the tag set in bindView tells onClick which position was
		// tapped.
		viewHolder.checkBox.setOnClickListener( this);

		return viewHolder;
	}

	public void bindView(ViewHolder viewHolder, int position, View contentView, ViewGroup parent, BigImgEntity item)
	{
        // A null item is replaced by an empty unchecked entity so binding can go on.
        if(item==null)
            item = new BigImgEntity(false, new Image()) ;

        ImageLoader.getInstance().displayImage(item.getPath()==null ? "" : "file:///"+item.getPath(), viewHolder.image, imageOptions);


        // The checked flag is written only here, so it matches the activity's selection only for
        // items bound since that selection last changed; getSelectedImages reads this flag.
        boolean selected = activity.getSelectedPaths().contains(item.getPath());
		item.setChecked(selected);
		viewHolder.checkBox.setSelected(selected);
		viewHolder.checkBox.setTag(position);
	}

	@Override
	public void onClick(View v) {
        BigImgEntity imageInfo = (BigImgEntity) getItem((int) v.getTag());

        // Unchecking is always allowed, and checking only while under the limit. Example: with a
        // limit of 9 and 9 paths selected, a tap on an unchecked photo shows the overflow window,
        // while a tap on a checked one is still reported.
        if(imageInfo.isChecked() || activity.getSelectedPaths().size()<activity.getMaxImageCount()) {
            if(selectionListener!=null)
                selectionListener.onString(imageInfo.getPath());
            // Redraws every cell so the boxes re-read the activity's selection.
            notifyDataSetChanged();
        }
        else {
            if(overflowWindow==null)
                overflowWindow = new ImageOverFlowWindow(activity, activity.getMaxImageCount()) ;
            overflowWindow.show(activity);
        }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The raw cast needs getItems() to return an ArrayList, or it throws ClassCastException.
		ImageViewer.start(activity, position, (ArrayList)getItems(), 100, activity.getMaxImageCount());
	}

    public ArrayList<BigImgEntity> getSelectedImages() {
        List<BigImgEntity> allImages = getItems() ;
        ArrayList<BigImgEntity> images = new ArrayList<>(allImages.size()) ;
        for(BigImgEntity image : allImages) {
            if(image.isChecked())
                images.add(image) ;
        }

        return images ;
    }


}
