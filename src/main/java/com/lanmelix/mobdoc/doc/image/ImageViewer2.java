/*
 * Pager over a list of image path strings in which each page can be deselected or reselected.
 * start sends the position and paths and always uses request code 199. Any finish, back included,
 * returns RESULT_OK with the adapter's selected paths under "view_image_tag". The select button
 * starts selected and then follows adapter.isSelected on each page change.
 */
package com.lanmelix.mobdoc.doc.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.BaseFragmentActivity;
import com.lanmelix.mobdoc.doc.adapter.ImageAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.widget.HackyViewPager;

import java.util.ArrayList;

/**
 * 查看大图
 */
@HandleTitleBar(
        showCancel = true,
        rightIconRes = R.drawable.photo_upper_right_selector
)
public class ImageViewer2 extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private HackyViewPager viewPager;

    private ImageAdapter adapter;

    private TextView selectButton;


    public static void start(Activity activity, int pos, ArrayList<String> paths) {
        Intent intent = new Intent(activity, ImageViewer2.class);
        intent.putExtra("position", pos);
        intent.putStringArrayListExtra("paths", paths);
        // Fixed request code 199, so callers tell this result apart by that code.
        activity.startActivityForResult(intent, 199);
    }

    @Override
    public void initViews(Bundle state) {
        super.initViews(state);
        setContentView(R.layout.image_view_layout2);
        viewPager = (HackyViewPager) findViewById(R.id.common_view_pager_id);
        selectButton = (TextView) findViewById(R.id.right_text_id);
        // Defaults to -1 so that a missing position leaves the pager on its default page (see the
        // check below).
        int pos = getIntent().getIntExtra("position", -1);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("paths");
        if (paths != null) {
            selectButton.setBackgroundColor(Color.TRANSPARENT);
            selectButton.setOnClickListener(this);
            selectButton.setSelected(true);
            // onClick has no case for cancel_btn, so its tap falls to default.
            findViewById(R.id.cancel_btn).setOnClickListener(this);
            adapter = new ImageAdapter(this, viewPager, paths);
            if (pos >= 0) {
                viewPager.setCurrentItem(pos, false);
            }
            viewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        findViewById(R.id.top_bar_id).setBackgroundColor(ContextCompat.getColor(this, R.color.main_color));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id:
                // The button flips before the adapter toggles the current page, keeping both in
                // step.
                selectButton.setSelected(!selectButton.isSelected());
                adapter.toggleSelection(viewPager.getCurrentItem());
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Each exit reports RESULT_OK, so the caller always gets the current selection rather than
        // a cancel.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("view_image_tag", adapter.getSelectedPaths()));
        super.finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectButton.setSelected(adapter.isSelected(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the shared ImageLoader memory cache whenever this screen stops.
        ImageLoader.getInstance().clearMemoryCache();
    }
}
