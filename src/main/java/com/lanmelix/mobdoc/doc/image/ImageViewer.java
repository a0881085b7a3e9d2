/*
 * Full-screen pager for browsing BigImgEntity images and toggling which are selected, up to a
 * limit, and then handing the updated list back. start packs the position, the list and the limit
 * (8 by default) into the intent and starts for a result, using the caller's flag as request code.
 * initViews reads them back and builds an ImageViewAdapter over the pager. The select button
 * mirrors the adapter's choice for the current page, and the done button shows the selected count.
 * The done button returns result 102; the other exits return 101. Both carry adapter.getItems()
 * under "view_detail_callback_tag".
 */
package com.lanmelix.mobdoc.doc.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.BaseFragmentActivity;
import com.lanmelix.mobdoc.doc.adapter.ImageViewAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.BigImgEntity;
import com.lanmelix.mobdoc.doc.widget.HackyViewPager;
import com.lanmelix.mobdoc.doc.widget.window.ImageOverFlowWindow;

import java.util.ArrayList;

/**
 * 查看大图
 */
@HandleTitleBar(
        showCancel = true
)
public class ImageViewer extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private HackyViewPager viewPager;

    private ImageViewAdapter adapter;

    private ImageOverFlowWindow overflowWindow;

    private TextView selectButton, doneButton;

    private ArrayList<BigImgEntity> paths;

    /**
     * Selection limit read from the intent, 8 when absent.
     */
    private int maxCount;


    public static void start(Activity a, int pos, ArrayList<BigImgEntity> images, int flag) {
        start(a, pos, images, flag, 8);
    }

    public static void start(Activity activity, int pos, ArrayList<BigImgEntity> images, int flag, int max) {
        Intent intent = new Intent(activity, ImageViewer.class);
        intent.putExtra("position", pos);
        intent.putParcelableArrayListExtra("paths", images);
        intent.putExtra("max_image_can_be_selected", max);
        // The caller's flag becomes the request code it must match in onActivityResult.
        activity.startActivityForResult(intent, flag);
    }

    @Override
    public void initViews(Bundle state) {
        super.initViews(state);
        setContentView(R.layout.image_view_layout);
        // One dp in pixels, used below as the padding unit: 10 dp left and bottom, 3 dp top and
        // right.
        int padding = AppManager.getInstance().dpToPx(1);
        viewPager = (HackyViewPager) findViewById(R.id.image_view_pager);
        doneButton = (TextView) findViewById(R.id.right_text_view_id);
        selectButton = (TextView) findViewById(R.id.right_text_id);
        selectButton.setBackgroundColor(Color.TRANSPARENT);
        int pos = getIntent().getIntExtra("position", 0);
        maxCount = getIntent().getIntExtra("max_image_can_be_selected", 8);
        paths = getIntent().getParcelableArrayListExtra("paths");
        // Listeners, adapter and button state are only set up when the intent carries a list.
        if (paths != null) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.photo_upper_right_selector);
            // setCompoundDrawables draws with the drawable's current bounds, so they are set first
            // or the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            selectButton.setCompoundDrawables(null, null, drawable, null);
            doneButton.setOnClickListener(this);
            selectButton.setPadding(padding * 10, padding * 3, padding * 3, padding * 10);
            selectButton.setOnClickListener(this);
            // The button starts from the checked flag of the entity at the opening position.
            selectButton.setSelected(paths.get(pos).isChecked());
            findViewById(R.id.cancel_btn).setOnClickListener(this);
            adapter = new ImageViewAdapter(this, viewPager, paths);
            // false jumps straight to the page with no scroll animation.
            viewPager.setCurrentItem(pos, false);
            viewPager.setOnPageChangeListener(this);
            // With 3 images selected the label reads 完成(3).
            doneButton.setText(String.format("完成(%d)", adapter.getSelectedCount()));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        findViewById(R.id.top_bar_id).setBackgroundColor(Color.BLACK);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                setResult(101, new Intent().putParcelableArrayListExtra("view_detail_callback_tag", adapter.getItems()));
                finish();
                break;

            case R.id.right_text_id:
                // Selecting is refused only when the current image is unselected and the count has
                // reached the limit. Example: with limit 8 and 8 selected, an unselected page
                // opens the overflow window, while a selected page still toggles off to 7.
                if (!selectButton.isSelected() && adapter.getSelectedCount() >= maxCount) {
                    // The overflow window is built once, sized with getMaxCount, and reused on
                    // later refusals.
                    if (overflowWindow == null) {
                        overflowWindow = new ImageOverFlowWindow(this, getMaxCount());
                    }
                    overflowWindow.show(this);
                } else {
                    // The button state flips first and the adapter then toggles the same page, so
                    // the two stay in step and the count label is refreshed.
                    selectButton.setSelected(!selectButton.isSelected());
                    if (viewPager != null && adapter != null) {
                        adapter.toggleSelection(viewPager.getCurrentItem());
                        doneButton.setText(String.format("完成(%d)", adapter.getSelectedCount()));
                    }
                }
                break;

            case R.id.right_text_view_id:
                setResult(102, new Intent().putParcelableArrayListExtra("view_detail_callback_tag", adapter.getItems()));
                // Calls super.finish directly so the overridden finish doesn't replace result 102
                // with 101.
                super.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Runs on every exit except the done button, including the cancel button and back, and sets
        // result 101 with the adapter's current items.
        setResult(101, new Intent().putParcelableArrayListExtra("view_detail_callback_tag", adapter.getItems()));
        super.finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Syncs the button with the adapter's choice for each newly shown page.
        selectButton.setSelected(adapter.isSelected(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the memory cache of the shared ImageLoader instance, not only this screen's
        // images.
        ImageLoader.getInstance().clearMemoryCache();
    }

    public int getMaxCount() {
        return maxCount;
    }
}
