/*
 * Read-only pager over image path strings, with no selection and no result. newIntent builds the
 * intent for the caller to start. initViews hides the right title button and attaches an
 * ImageViewAdapter2 only when the path list is present and not empty, so an empty or missing list
 * leaves the pager with no adapter.
 */
package com.lanmelix.mobdoc.doc.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.BaseFragmentActivity;
import com.lanmelix.mobdoc.doc.adapter.ImageViewAdapter2;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.widget.HackyViewPager;

import java.util.ArrayList;

/**
 * 查看大图
 */
@HandleTitleBar(
        showCancel = true
)
public class ImageViewer3 extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

    private HackyViewPager viewPager;

    private ImageViewAdapter2 adapter;

    private ArrayList<String> paths;


    public static Intent newIntent(Context context, int pos, ArrayList<String> images) {
        Intent intent = new Intent(context, ImageViewer3.class);
        intent.putExtra("position", pos);
        intent.putStringArrayListExtra("paths", images);
        return intent;
    }

    @Override
    public void initViews(Bundle state) {
        super.initViews(state);
        setContentView(R.layout.image_view_layout3);
        // INVISIBLE hides the button but keeps its space in the title bar.
        findViewById(R.id.right_text_id).setVisibility(View.INVISIBLE);
        viewPager = (HackyViewPager) findViewById(R.id.image_view_pager);
        int pos = getIntent().getIntExtra("position", 0);
        paths = getIntent().getStringArrayListExtra("paths");
        if (paths != null && !paths.isEmpty()) {
            adapter = new ImageViewAdapter2(this, viewPager, paths);
            // Negative positions clamp to 0 (for example -2 gives 0); larger values go to the
            // pager unchanged.
            viewPager.setCurrentItem(pos < 0 ? 0 : pos, false);
            // Registered although all three page callbacks are empty.
            viewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Black top bar to match the full-screen image background.
        findViewById(R.id.top_bar_id).setBackgroundColor(Color.BLACK);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the shared ImageLoader memory cache when the screen stops.
        ImageLoader.getInstance().clearMemoryCache();
    }
}
