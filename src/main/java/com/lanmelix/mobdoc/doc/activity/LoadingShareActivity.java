/*
 * Shares a DoctorExtraInfo through ShareUtil once its image has been fetched, with the inherited
 * loading dialog shown during the fetch. share() calls onRequestStart and asks ImageLoader for the
 * image URL. The completion and failure callbacks both close the dialog with onEnd, then pass
 * title, content, URL, bitmap and share type to ShareUtil with a ShareResultListener bound to this
 * activity.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.DoctorExtraInfo;
import com.lanmelix.mobdoc.doc.callback.ShareResultListener;
import com.lanmelix.mobdoc.doc.util.ShareUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class LoadingShareActivity extends LoadingActivity {

    public void share(final DoctorExtraInfo info) {
        onRequestStart();
        ImageLoader.getInstance().loadImage(info.getImageUrl(), new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A completed load can still deliver a null bitmap; the bundled logo3 drawable is
                // used then, the same image the failure path uses.
                Bitmap bitmap = loadedImage == null ? BitmapFactory.decodeResource(getResources(), R.drawable.logo3) : loadedImage;
                LoadingShareActivity.this.onEnd();
                ShareUtil.shareTo(LoadingShareActivity.this, info.getTitle(), info.getContent(), info.getUrl(), bitmap, info.getShareType(), new ShareResultListener(LoadingShareActivity.this));
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                LoadingShareActivity.this.onEnd();
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo3);
                ShareUtil.shareTo(LoadingShareActivity.this, info.getTitle(), info.getContent(), info.getUrl(), bitmap, info.getShareType(), new ShareResultListener(LoadingShareActivity.this));
            }

        });
    }

}
