/*
 * Lists local photo folders to pick from. start opens it for a result with request code 101,
 * passing the already selected paths and a maximum count. initViews runs an ImageLoadTask with
 * this activity as its ValueHolder. getValue hands out a new ImageFolderLoader from createModel,
 * and setValue takes a loader and builds a PhotoFolderAdapter over its folders. onActivityResult
 * passes a child's RESULT_OK data up, or maps code 100 to a cancel, and finishes in both cases.
 */
package com.lanmelix.mobdoc.doc.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.BaseFragmentActivity;
import com.lanmelix.mobdoc.doc.adapter.PhotoFolderAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.callback.ValueHolder;
import com.lanmelix.mobdoc.doc.chat.ImageLoadTask;

import java.util.ArrayList;

/**
 * 本地照片的asset 选择器
 */
@HandleTitleBar(
        showCancel = true,
        titleRes = R.string.choose_photo_folder
)
public class PhotoFolderActivity extends BaseFragmentActivity implements ValueHolder {

    private PhotoFolderAdapter adapter;

    public static final String TAG = PhotoFolderActivity.class.getSimpleName();

    /**
     * Stays 0 until initViews reads the extra, which defaults to 8.
     */
    protected int maxImageCount = 0;

    private ArrayList<String> selectedPaths;


    @Override
    public void setValue(Object object) {
        // Anything other than an ImageFolderLoader here throws ClassCastException.
        ImageFolderLoader loader = (ImageFolderLoader) object;
        setupAdapter(loader);
    }

    @Override
    public Object getValue() {
        return createModel();
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException.
     */
    public static void start(Context context, ArrayList<String> images, int maxCount) {
        ((Activity) context).startActivityForResult(new Intent(context, PhotoFolderActivity.class).
                putStringArrayListExtra(TAG, images).putExtra("max_image_count_tag", maxCount), 101);
    }

    @Override
    public void initViews(Bundle state) {
        super.initViews(state);
        setContentView(R.layout.photo_folder_picker_layout);
        selectedPaths = getIntent().getStringArrayListExtra(TAG);
        maxImageCount = getIntent().getIntExtra("max_image_count_tag", 8);
        new ImageLoadTask(this).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode, so any child returning these codes ends this
        // screen.
        switch (resultCode) {
            case RESULT_OK:
                setResult(RESULT_OK, data);
                finish();
                break;

            // A child returning 100 reaches this screen's caller as RESULT_CANCELED.
            case 100:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void reset() {

    }

    /**
     * 获取适配器的数据检查器
     *
     * @return 模型对象
     */
    public ImageFolderLoader createModel() {
        return new ImageFolderLoader();
    }

    /**
     * 设置适配器的参数
     *
     * @param loader model
     */
    public void setupAdapter(ImageFolderLoader loader) {
        // Each call builds a new adapter over the list view, replacing any earlier one.
        adapter = new PhotoFolderAdapter(this, (ListView) findViewById(R.id.image_folder_list_view), loader.getFolders());
    }


    /**
     * Returns the paths read from the intent, which are null when the extra is absent.
     */
    public ArrayList<String> onCardAction() {
        return selectedPaths;
    }

    /**
     * Returns the maximum image count read in initViews.
     */
    public int dismissCurrentDialog() {
        return maxImageCount;
    }
}
