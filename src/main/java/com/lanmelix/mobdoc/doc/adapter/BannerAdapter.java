/*
 * Shows a list of Banner objects as swipeable image pages, one ImageView per banner, each picture
 * loaded through the Universal Image Loader singleton with memory and disk caching. The adapter is
 * also the click listener of every page. instantiateItem stores the Banner in the view's tag, and
 * onClick reads it back to log an analytics event and open a web page with the banner's name and
 * target URL.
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
import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.BaseWebActivity;
import com.lanmelix.mobdoc.doc.bean.Banner;

import java.util.List;

public class BannerAdapter extends PagerAdapter implements View.OnClickListener {

    private List<Banner> banners;
    private Context context;
    /**
     * ARGB_8888 keeps full colour and alpha at four bytes per pixel.
     */
    private DisplayImageOptions displayOptions;


    public BannerAdapter(Context context, List<Banner> banners) {
        this.context = context;
        this.banners = banners;
        this.displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public int getCount() {
        // The list is used as given, so a null list makes this throw.
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Banner banner = banners.get(position);
        ImageView view = new ImageView(context);
        view.setFocusable(true);
        view.setId(R.id.common_image_view_id);
        // The tag lets onClick find the banner without tracking positions.
        view.setTag(banner);
        view.setOnClickListener(this);
        ImageLoader.getInstance().displayImage(banner.getShowPictureUrl(),view,displayOptions);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    @Override
    public void onClick(View view) {
        Analytics.event(context, "comm_list", "goto_banner");
        Banner banner = (Banner) view.getTag();
        // A view without a Banner tag still logs the event but opens nothing.
        if (banner != null) {
            BaseWebActivity.start(context, banner.getName(), banner.getGotoUrl());
        }
    }
}
