package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.util.LogUtil;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen image viewer on black. Any tap on the photo closes it.
 */
@Deprecated
public class ImgDetActivity extends BaseFragmentActivity implements PhotoViewAttacher.OnPhotoTapListener {

    /**
     * The extra key is the class's simple name.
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
        // An empty or missing URL only shows a long toast and leaves the photo view blank.
        if (!TextUtils.isEmpty(url)) {
            d_2.a().a(url, photoView, new c_2.a_2()
                    .b(true)
                    .a(0)
                    .b(R.drawable.load_fail_bg).a());
        } else {
            Toast.makeText(this, "图片地址无效", Toast.LENGTH_LONG).show();
        }
        // The URL is logged even when it is null.
        LogUtil.log(String.format("big_pic_url : %s", url));
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        finish();
    }
}
