/*
 * Shows one image in a zoomable PhotoView centred on a black full-screen layout built in code, and
 * closes when the photo is tapped. The image URL comes from the intent extra keyed by TAG and
 * loads through ImageLoader with disk caching. An empty or missing URL shows a toast instead.
 */
package com.lanmelix.mobdoc.doc.image;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.BaseFragmentActivity;
import com.lanmelix.mobdoc.doc.util.LogUtil;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片详情页面
 */
public class ImgDetActivity extends BaseFragmentActivity implements PhotoViewAttacher.OnPhotoTapListener {


    /**
     * Also used as the intent extra key, so callers put the URL under "ImgDetActivity".
     */
    public static final String TAG = ImgDetActivity.class.getSimpleName();

    /**
     * 初始化方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams params;
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundColor(Color.BLACK);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        PhotoView photoView = new PhotoView(this);
        // Tapping the photo calls finish through onPhotoTap.
        photoView.setOnPhotoTapListener(this);
        linearLayout.addView(photoView, params);
        setContentView(linearLayout);
        String tag = getIntent().getStringExtra(TAG);

        // A null or empty URL skips loading and shows a toast. A valid one uses loading_bg as the
        // placeholder both while loading and for an empty URI.
        if (!TextUtils.isEmpty(tag)) {
            ImageLoader.getInstance().displayImage(tag, photoView, new DisplayImageOptions.Builder().cacheOnDisk(true)
                    .showImageOnLoading(R.drawable.loading_bg).showImageForEmptyUri(R.drawable.loading_bg).build());
        } else {
            Toast.makeText(this, "图片地址无效", Toast.LENGTH_LONG).show();
        }
        // Logged in both branches; a missing URL prints as "null".
        LogUtil.log(String.format("big_pic_url : %s",
                tag));
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        finish();
    }
}
