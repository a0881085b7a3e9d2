/*
 * Base for guide overlays: a subclass supplies a layout, an asset image name and an action for its
 * text view, and this class inflates the layout, loads the image from assets and dismisses itself
 * after clicks. Any click on the text or image schedules dismissal one second later, and a text
 * click first runs the subclass action.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanmelix.mobdoc.doc.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 指导叠加层，抽象子类只需实现{@link GuideBaseFragment#onTextClick(View)}，
 * 返回布局文件id以及图片名({@link #getImageName()})<br>
 *
 */
public abstract class GuideBaseFragment extends BaseQueueDialogFragment implements View.OnClickListener{

    private Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must hold views with ids common_text_view_id and common_image_view_id, since
        // both are looked up and used unchecked.
        View view = inflater.inflate(getLayoutId(), null);
        view.findViewById(R.id.common_text_view_id).setOnClickListener(this);
        final ImageView imageView = (ImageView) view.findViewById(R.id.common_image_view_id);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(this);

        // Decoding is queued on the image view so it runs on the main thread after the view is set
        // up; on IOException the image stays empty.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    inputStream = getActivity().getAssets().open(getImageName());
                    if(inputStream != null){
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        imageView.setImageBitmap(bitmap);
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_text_view_id:
                onTextClick(v);
                break;
        }
        // Posted on the activity's decor view; dismissAllowingStateLoss does not throw if the
        // state was saved during the one-second delay.
        getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the decoded bitmap, so it must not be used after destroy.
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    public abstract void onTextClick(View view);

    public abstract int getLayoutId();

    public abstract String getImageName();

}
