/*
 * Pages through a list of image URLs, creating one plain ImageView per page and loading the image
 * into it through Universal Image Loader; the pages have no click handling.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DrugDetailBannerAdapter extends PagerAdapter {
    private List<String> imageUrls;
    private Context context;
    /**
     * RGB_565 uses two bytes per pixel instead of four and drops alpha, which halves bitmap memory
     * for these photos.
     */
    private DisplayImageOptions displayOptions;

    public DrugDetailBannerAdapter(Context context, List<String> imageUrl) {
        this.context = context;
        this.imageUrls = imageUrl;
        this.displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public int getCount() {
        // A null URL list shows zero pages instead of throwing.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        final String url = imageUrls.get(position);
        ImageLoader.getInstance().displayImage(url, view, displayOptions);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returns the ImageView itself, so the key object is the view to remove.
        container.removeView((View) object);
    }
}
