/*
 * Shows one image full screen from a URL passed in the "extra_url" extra, which launch sets.
 * initViews asks ImageLoader to load the URL with this activity as listener. The progress bar
 * appears when loading starts and hides on failure, cancel or completion. A loaded bitmap goes
 * into a new PhotoView added to the parent layout, and any tap on the photo closes the screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanmelix.mobdoc.doc.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowImgActivity extends BaseFragmentActivity implements ImageLoadingListener,
        PhotoViewAttacher.OnPhotoTapListener{
    private ProgressBar loadingBar;
    /**
     * The extra key here must match the one read in initViews.
     */
    public static void launch(Context context, String url){
        context.startActivity((new Intent(context, ShowImgActivity.class)).putExtra("extra_url",
                url));
    }
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.show_img_layout);
        loadingBar = (ProgressBar) findViewById(R.id.loading_bar_id);
        String imageUrl = getIntent().getStringExtra("extra_url");
        // No target view is given, so the image only arrives through the listener callbacks below.
        ImageLoader.getInstance().loadImage(imageUrl, this);
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String s, View view, final Bitmap loadedImage) {
        loadingBar.setVisibility(View.GONE);
        // A null bitmap hides the bar and leaves the screen empty.
        if (loadedImage != null)
            showBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        loadingBar.setVisibility(View.GONE);
    }

    private void showBitmap(final Bitmap bitmap){
        // A new PhotoView is created on each completed load and added to the parent layout.
        final PhotoView photoView = new PhotoView(this);
        photoView.setOnPhotoTapListener(this);
        // The bitmap is set in a posted runnable, which runs after the addView below has attached
        // the view.
        photoView.post(new Runnable() {
            @Override
            public void run() {
                photoView.setImageBitmap(bitmap);
            }
        });
        ((ViewGroup)findViewById(R.id.parent_id)).addView(photoView);
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        finish();
    }
}
