/*
 * Shows a dialog menu of four text buttons for handling a photo: view the original, take one with
 * the camera, pick one from the album, and cancel. The listener comes from the host context in
 * onAttach unless setListener replaces it. A handled click dismisses the dialog and then reports
 * the clicked view's id, so receivers compare it with btn_id_0, btn_id_1, btn_id_2 or
 * common_linear_layout_id.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

public class BaseUploadFragment extends BaseQueueDialogFragment implements View.OnClickListener {

    /**
     * Protected so subclasses can relabel or hide rows once onCreateView has bound them.
     */
    protected TextView viewRawImgBtn;
    protected TextView takeCameraBtn;
    protected TextView takeAlbumBtn;
    protected TextView cancelBtn;
    private OnUploadSelectListener selectListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnUploadSelectListener) {
            selectListener = (OnUploadSelectListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.simple_menu_select_layout, null);
        viewRawImgBtn = (TextView)rootView.findViewById(R.id.btn_id_0);
        takeCameraBtn = (TextView)rootView.findViewById(R.id.btn_id_1);
        takeAlbumBtn = (TextView)rootView.findViewById(R.id.btn_id_2);
        cancelBtn = (TextView)rootView.findViewById(R.id.btn_id_3);

        viewRawImgBtn.setText(R.string.common_view_raw_img);
        takeCameraBtn.setText(R.string.common_take_camera_photo);
        takeAlbumBtn.setText(R.string.common_take_album_photo);
        cancelBtn.setText(R.string.common_cancel);

        rootView.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);

        viewRawImgBtn.setOnClickListener(this);
        takeCameraBtn.setOnClickListener(this);
        takeAlbumBtn.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after the dialog exists and assigns the enter and exit animation style to its
        // window parameters.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.windowAnimations = R.style.fragment_dialog_layout;
    }

    @Override
    public void onClick(View view) {
        // Dismisses first, then calls the listener; the null check is needed because neither
        // onAttach nor setListener has to have supplied one.
        dismiss();
        if (null != selectListener) {
            selectListener.onSelect(view.getId());
        }
    }

    public void setListener(OnUploadSelectListener listener) {
        selectListener = listener;
    }

    public interface OnUploadSelectListener {
        void onSelect(int resId);
    }
}
