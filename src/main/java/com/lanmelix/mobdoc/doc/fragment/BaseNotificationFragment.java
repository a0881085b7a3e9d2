/*
 * Queued dialog that shows one image decoded from the "path" argument in a rounded 300 by 400 dp
 * view, on a transparent window with no frame. If decoding yields null the dialog dismisses at
 * once; a tap on the image dismisses it with a delay of 1500. The decoded bitmap is recycled on
 * detach. Subclasses can change decoding through loadBitmap and the tap through onClick.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.util.BitmapUtil;
import com.lanmelix.mobdoc.doc.widget.roundedimageview.RoundedImageView;

public abstract class BaseNotificationFragment extends BaseQueueDialogFragment implements View.OnClickListener {

    protected Bundle arguments;
    protected RoundedImageView imageView;
    private Bitmap bitmap;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read at attach so onActivityCreated can use it.
        arguments = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getActivity());
        layout.setBackgroundColor(Color.TRANSPARENT);

        imageView = new RoundedImageView(getActivity());
        imageView.setOnClickListener(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.notice_image_radio_dimen));
        imageView.setBackgroundColor(Color.TRANSPARENT);

        // dpToPx turns 300 by 400 dp into pixels for the current screen.
        int width = AppManager.initImageLoader().dpToPx(300);
        int height = AppManager.initImageLoader().dpToPx(400);
        layout.addView(imageView, width, height);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Missing arguments or a missing key give "", which is still passed to loadBitmap.
        String path = arguments == null ? "" : (arguments.getString("path") == null ?
                "" : arguments.getString("path"));

        bitmap = loadBitmap(path);

        if (bitmap == null) {
            dismiss();
        } else {
            imageView.setImageBitmap(bitmap);
        }

    }

    @Override
    protected void onPrepareContent() {

    }

    protected Bitmap loadBitmap(String path) {
        return BitmapUtil.decodeSampled(path);
    }

    @Override
    public void onClick(View v) {
        dismissDelayed(1500, true);
    }

    @Override
    protected void setupStyle() {
        setStyle(STYLE_NO_FRAME, R.style.update_dialog_style);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Skips a bitmap that was never decoded or is already recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
