/*
 * A screen that shows one folder's images in a grid, lets the user toggle a selection, and returns
 * the chosen file paths to the calling activity. startForResult passes the folder's images, the
 * selection made so far and a maximum count as intent extras. initViews then reads them, with the
 * maximum defaulting to 8. The adapter reports each tap through onString, which toggles a path in
 * selectedPaths. onCardAction keeps the clear and preview buttons in step with whether any image
 * of this folder is selected. Preview opens ImageViewer with request code 100. Its result codes
 * 101 and 102 merge the viewer's checked states, and 102 also finishes the screen. Confirm returns
 * every selected path under "image_fetch_tag".
 */
package com.lanmelix.mobdoc.doc.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.BaseFragmentActivity;
import com.lanmelix.mobdoc.doc.adapter.PickPhotoAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.BigImgEntity;
import com.lanmelix.mobdoc.doc.bean.Image;
import com.lanmelix.mobdoc.doc.callback.StringListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择界面
 */
@HandleTitleBar(rightTextRes = R.string.text_select_nothing, showCancel = true, titleRes = R.string.choose_photo_folder)
public class PickPhotoActivity extends BaseFragmentActivity implements View.OnClickListener, StringListener {

    /**
     * 删除，照片墙，添加按钮
     */
    private TextView clearButton, previewButton, confirmButton;
    /**
     * Stays 0 until initViews reads the intent extra, and is exposed through getMaxImageCount.
     */
    protected int maxImageCount = 0;
    private ArrayList<String> selectedPaths = new ArrayList<String>();
    private ArrayList<Image> images = new ArrayList<Image>();

    /**
     * 图片适配器
     */
    private PickPhotoAdapter imageAdapter;

    @Override
    public void initViews(final Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.photo_album);
        //初始化
        confirmButton = (TextView) findViewById(R.id.image_right_text_view_id);
        previewButton = (TextView) findViewById(R.id.image_left_text_view_id);
        clearButton = (TextView) findViewById(R.id.right_text_id);

        confirmButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        final GridView gridView = (GridView) findViewById(R.id.photo_album_grid_view);
        // Replaces the empty list created at the field, so images now holds the folder passed in
        // by the caller.
        images = getIntent().getParcelableArrayListExtra("folder_element_list");
        maxImageCount = getIntent().getIntExtra("max_image_count_tag", 8);
        imageAdapter = new PickPhotoAdapter(this, gridView, images, this);
        selectedPaths.addAll(getIntent().getStringArrayListExtra("selected_list_tag"));
        // The label counts the whole selection, including paths from other folders. If the caller
        // passes 3 paths and none of them are in this folder, it shows 添加(3) while onCardAction
        // hides the clear button.
        confirmButton.setText(String.format("添加(%d)", selectedPaths.size()));
        //进入时恢复状态
        onCardAction();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title is the bucket name of the first image. An empty folder keeps the default
        // title.
        if (images != null && images.size() > 0) {
            TextView  title = (TextView) findViewById(R.id.text_title_id);
            title.setText(images.get(0).getBucketName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        selectedPaths.clear();
    }

    @Override
    public void onClick(final View view) {
        Intent callback; //回调
        switch (view.getId()) {
            case R.id.image_left_text_view_id://预览
                // Opens the viewer on the adapter's selected images starting at index 0. Request
                // code 100 is the one that onActivityResult handles.
                ImageViewer.start(this, 0, imageAdapter.getSelectedImages(), 100);
                break;

            case R.id.image_right_text_view_id://完成
                callback = new Intent();
                // The full path list, including selections from other folders, goes back to the
                // caller.
                callback.putStringArrayListExtra("image_fetch_tag", selectedPaths);
                setResult(Activity.RESULT_OK, callback);
                finish();
                break;

            case R.id.right_text_id://清空
                selectedPaths.removeAll(imageAdapter.getItems());
                // Removes only the paths of this folder's grid items, so selections made in other
                // folders survive the clear.
                for (final BigImgEntity item : imageAdapter.getItems()) {
                    selectedPaths.remove(item.getPath());
                }
                imageAdapter.notifyDataSetChanged();
                confirmButton.setText(String.format("添加(%d)", selectedPaths.size()));
                // Since no image of this folder is selected after the clear, the buttons are set
                // directly instead of calling onCardAction.
                clearButton.setVisibility(View.INVISIBLE);
                previewButton.setEnabled(false);
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent callback; //回调
        // Only results from the preview viewer, request code 100, are handled. Other request codes
        // are ignored.
        switch (requestCode) {
            case 100:
                switch (resultCode) {
                    case 101:
                    case 102:
                        //更新状态
                        final ArrayList<BigImgEntity> bigImgs = data.getParcelableArrayListExtra("view_detail_callback_tag");
                        // A missing list leaves the selection and the screen untouched, for both
                        // result codes.
                        if (bigImgs != null) {
                            for (final BigImgEntity bigimg : bigImgs) {
                                final String biggImage = bigimg.getPath();
                                // Merges the viewer's states: unchecked paths are removed, and
                                // checked paths are added only when absent, so there are no
                                // duplicates. With [B, C] selected and the viewer returning A
                                // checked and B unchecked, the selection becomes [C, A].
                                if (!bigimg.isChecked()) {
                                    selectedPaths.remove(biggImage);
                                } else {
                                    if (!selectedPaths.contains(biggImage)) {
                                        selectedPaths.add(biggImage);
                                    }
                                }
                            }
                            // 102 returns the merged selection just as the confirm button does.
                            // 101 stays on the screen and refreshes the count, the grid and the
                            // buttons.
                            if (resultCode == 102) {
                                callback = new Intent();
                                callback.putStringArrayListExtra("image_fetch_tag", selectedPaths);
                                setResult(Activity.RESULT_OK, callback);
                                finish();
                            } else {
                                confirmButton.setText(String.format("添加(%d)", selectedPaths.size()));
                                imageAdapter.notifyDataSetChanged();
                                onCardAction();
                            }
                        }
                }
                break;
        }
    }

    @Override
    public void onString(final String path) {
        // Toggles the path. With [A] selected, tapping A gives [], and then tapping B gives [B].
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else {
            selectedPaths.add(path);
        }
        confirmButton.setText(String.format("添加(%d)", selectedPaths.size()));
        onCardAction();
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public int getMaxImageCount() {
        return maxImageCount;
    }

    /**
     * Sets show to true as soon as any image of this folder is in the selection, and stops at the
     * first match.
     */
    private void onCardAction() {
        boolean show = false;
        for (final Image image : images) {
            if (selectedPaths.contains(image.getPath())) {
                show = true;
                break;
            }
        }
        clearButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        previewButton.setEnabled(show);
    }

    /**
     * The context must be an Activity because of the cast. The caller receives the result under
     * request code 101.
     */
    public static void startForResult(final Context context, final ArrayList<Image> imageArrayList, final ArrayList<String> selectedList, final int maxImageCount) {
        ((Activity) context).startActivityForResult(new Intent(context, PickPhotoActivity.class).putParcelableArrayListExtra("folder_element_list", imageArrayList).putStringArrayListExtra("selected_list_tag", selectedList).putExtra("max_image_count_tag", maxImageCount), 101);
    }

}
