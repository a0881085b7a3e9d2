/*
 * Image upload screen built on the avatar screen. On attach it registers itself as the base
 * class's select listener, and it passes each selection count, together with the path list last
 * given to setImagePaths, to an optional images-changed listener.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Context;

import java.util.List;

/********************************************************
 * @filename ： UploadImgFragment
 * @description: 上传图片
 ********************************************************/

public class UploadImgFragment extends UploadAvatarFragment implements BaseUploadFragment.OnUploadSelectListener  {

    private List<String> imagePaths;
    private OnImagesChangedListener imagesChangedListener;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // this is an OnUploadSelectListener, not an OnImagesChangedListener, so this call resolves
        // to the inherited base setListener, not the overload below.
        setListener(this);
    }

    @Override
    public void onSelect(int size) {
        // Passes the stored path list as it stands; it is null until setImagePaths has been
        // called.
        if (imagesChangedListener != null) imagesChangedListener.onImagesChanged(size, imagePaths);
    }

    public interface OnImagesChangedListener {
        void onImagesChanged(int size, List<String> imagePaths);
    }

    public void setListener(OnImagesChangedListener listener) {
        this.imagesChangedListener = listener;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }
}
