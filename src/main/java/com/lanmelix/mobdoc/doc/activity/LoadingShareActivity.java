package com.lanmelix.mobdoc.doc.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.c.a.b.a.b_2;
import com.c.a.b.d_2;
import com.c.a.b.f.c_2;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.DoctorExtraInfo;
import com.lanmelix.mobdoc.doc.callback.ShareResultListener;
import com.lanmelix.mobdoc.doc.util.ShareUtil;

public class LoadingShareActivity extends LoadingActivity {

    /**
     * Shows the loading dialog while the image loads, then shares with the loaded bitmap, or with
     * the logo3 drawable if it is null.
     */
    public void share(final DoctorExtraInfo info) {
        onBegin();
        d_2.a().a(info.getImageUrl(), new c_2() {

            @Override
            public void a(String imageUri, View view, Bitmap loadedImage) {
                Bitmap bitmap = loadedImage == null ? BitmapFactory.decodeResource(getResources(), R.drawable.logo3) : loadedImage;
                // The dialog is closed before the share starts so it does not stay over the share
                // screen.
                LoadingShareActivity.this.onEnd();
                ShareUtil.share(LoadingShareActivity.this, info.getTitle(), info.getContent(), info.getUrl(), bitmap, info.getShareType(), new ShareResultListener(LoadingShareActivity.this));
            }

            @Override
            public void a(String imageUri, View view, b_2 failReason) {
                // A failed image load still shares, with the bundled logo as the picture.
                LoadingShareActivity.this.onEnd();
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo3);
                ShareUtil.share(LoadingShareActivity.this, info.getTitle(), info.getContent(), info.getUrl(), bitmap, info.getShareType(), new ShareResultListener(LoadingShareActivity.this));
            }

        });
    }

}
