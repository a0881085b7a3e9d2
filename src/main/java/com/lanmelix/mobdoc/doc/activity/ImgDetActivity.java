/*
 * Shows one image from a URL in a zoomable PhotoView on a black full-screen background, and closes
 * when the photo is tapped. The URL comes from the EXTRA_URL extra that start sets.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.util.LogUtil;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@Deprecated
public class ImgDetActivity extends BaseFragmentActivity implements PhotoViewAttacher.OnPhotoTapListener {

    /**
     * The extra key is this class's simple name.
     */
    public static final String EXTRA_URL = ImgDetActivity.class.getSimpleName();

    public static void start(String url, Context context) {
        context.startActivity(new Intent(context, ImgDetActivity.class).putExtra(EXTRA_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundColor(0xff000000);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        PhotoView photoView = new PhotoView(this);
        photoView.setOnPhotoTapListener(this);
        linearLayout.addView(photoView, layoutParams);
        setContentView(linearLayout);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            // Loads with disk caching and shows load_fail_bg when the URI is empty.
            ImageLoader.getInstance().displayImage(url, photoView, new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .showImageOnLoading(0)
                    .showImageForEmptyUri(R.drawable.load_fail_bg).build());
        } else {
            // A missing or empty URL only shows a long toast, so the screen stays black.
            Toast.makeText(this, "图片地址无效", Toast.LENGTH_LONG).show();
        }
        // Logs the URL even when it is null or empty.
        LogUtil.log(String.format("big_pic_url : %s", url));
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        finish();
    }
}
