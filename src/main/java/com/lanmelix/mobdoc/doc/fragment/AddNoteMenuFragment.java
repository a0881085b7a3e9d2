/*
 * Presents a bottom menu for adding a note to one patient as text, voice or image. Text opens the
 * text-note screen directly. Voice checks permissions and then swaps this menu for
 * AddAudioFragment. Image checks permissions and then shows a picker whose onSelect starts the
 * camera (result code 100) or the gallery (code 101). onActivityResult checks that the chosen file
 * exists and is non-empty before opening the image-note screen. imagePath is kept in instance
 * state so a camera result can still find its file after recreation.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.AddImgNoteActivity;
import com.lanmelix.mobdoc.doc.activity.AddTxtNoteActivity;
import com.lanmelix.mobdoc.doc.activity.BaseFragmentActivity;
import com.lanmelix.mobdoc.doc.annotation.PermissionAnnotation;
import com.lanmelix.mobdoc.doc.error.PermissionDeniedException;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.io.File;

public class AddNoteMenuFragment extends BaseDialogFragment implements View.OnClickListener, BaseUploadFragment.OnUploadSelectListener {

    private int patientId;
    /**
     * Target file for the camera photo; set in onSelect and read back when result 100 arrives.
     */
    private String imagePath;

    public static AddNoteMenuFragment newInstance(int patientId) {
        AddNoteMenuFragment fragment = new AddNoteMenuFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt("patient_id", patientId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 获取患者id
        patientId = getArguments().getInt("patient_id", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.add_note_menu_layout, null);

        rootView.findViewById(R.id.common_left_id).setOnClickListener(this);
        rootView.findViewById(R.id.common_middle_id).setOnClickListener(this);
        rootView.findViewById(R.id.common_right_id).setOnClickListener(this);
        rootView.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A saved path is restored only if this instance has none yet, so a path set on the live
        // object is not overwritten.
        if (savedInstanceState != null && imagePath == null) {
            imagePath = savedInstanceState.getString("image_path");
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = R.style.fragment_dialog_layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the camera's output path survives if the fragment is recreated while the camera
        // app is in front.
        outState.putString("image_path", imagePath);
    }

    @Override
    public void onClick(View v) {

        // Both permission-gated actions declare PermissionDeniedException; when it is thrown they
        // stop before dismiss, so the menu stays open.
        try {
            switch (v.getId()) {

                case R.id.common_cancel_id:
                    dismiss();
                    break;

                // 底部左边按钮 -- 发送文字
                case R.id.common_left_id:
                    Analytics.logEvent(getActivity(), "doctor_note_add", "doctor_note_txt");
                    AddTxtNoteActivity.start(getActivity(), patientId);
                    dismiss();
                    break;

                // 底部中间按钮 -- 发送语音
                case R.id.common_middle_id:
                    recordAudioNote();
                    break;

                // 底部右边按钮 -- 发送图片
                case R.id.common_right_id:
                    showImagePicker();
                    break;
            }

        } catch (PermissionDeniedException permissionException) {
            permissionException.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片选取SubFragment
     */
    @Override
    public void onSelect(int which) {

        // The branches below need the host activity and this fragment's startActivityForResult, so
        // a detached fragment does nothing.
        if (isDetached()) return;

        switch (which) {

            // 拍照
            case R.id.btn_id_0:
                // Builds a unique name from the current millis, e.g. the cache directory followed
                // by up_load_image_123.jpg.
                imagePath = AppUtils.getImageCacheDirPath().concat("up_load_image_").concat(String.valueOf(System.currentTimeMillis())).concat(".jpg");
                Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File imageFile = new File(imagePath);
                Uri imageUri = AppUtils.getFileUri(takePicture, imageFile);
                takePicture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Started from this fragment, so result 100 comes back to this fragment's
                // onActivityResult.
                startActivityForResult(takePicture, 100);
                break;

            // 从相册选择
            case R.id.btn_id_2:
                Intent choosePicture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Started from the host activity rather than from this fragment, so result 101 is
                // delivered to the activity's onActivityResult first.
                getActivity().startActivityForResult(choosePicture, 101);
                break;
        }
    }

    /**
     * 图片选择
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        // On success the photo is used only if the file exists and has bytes;
                        // otherwise the dialog still closes with no note.
                        File temp = new File(imagePath);
                        if (temp.exists() && temp.length() > 0)
                            AddImgNoteActivity.launch(getActivity(), patientId, temp.getPath());
                    } else {
                        dismissAllowingStateLoss();
                        return;
                    }
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // 选择图片
            case 101:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        if (data != null) {
                            Uri uri = data.getData();
                            if (uri != null) {
                                // The content Uri is resolved to a file path; a null path makes
                                // new File throw, which is caught below.
                                String path = AppUtils.getRealPathFromUri(getActivity(), uri);
                                File temp = new File(path);
                                if (temp.exists() && temp.length() > 0)
                                    AddImgNoteActivity.launch(getActivity(), patientId, path);
                                // The dialog closes here only when a Uri came back; null data or a
                                // null Uri leave it open.
                                dismissAllowingStateLoss();
                            }
                        }
                    } else {
                        dismissAllowingStateLoss();
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @PermissionAnnotation(requestCode = 100)
    public void showImagePicker() throws PermissionDeniedException {
        // The rest of the method runs only if this returns normally, i.e. camera and storage
        // permissions are in place.
        requestPermissionsChecked(100, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Analytics.logEvent(getActivity(), "doctor_note_add", "doctor_note_pic");

        UploadAvatarFragment uploadAvatarFragment = new UploadAvatarFragment();
        uploadAvatarFragment.setListener(this);

        // 使用DIALOG队列
        FragmentActivity activity = getActivity();

        // A BaseFragmentActivity shows the picker through its dialog queue; any other host shows
        // it at once, tagged with the current millis.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).enqueueDialog(uploadAvatarFragment);
        } else {
            uploadAvatarFragment.show(getFragmentManager(), String.valueOf(System.currentTimeMillis()));
        }
    }

    public void recordAudioNote() throws PermissionDeniedException {

        // Audio needs microphone and storage permissions and uses request code 202.
        requestPermissionsChecked(202, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Analytics.logEvent(getActivity(), "doctor_note_add", "doctor_note_voice");

        AddAudioFragment addAudioFragment = AddAudioFragment.newInstance(patientId);
        addAudioFragment.show(getFragmentManager(), String.valueOf(System.currentTimeMillis()));
        // This menu is dismissed only after the audio dialog has been handed to the same fragment
        // manager.
        dismiss();
    }
}
