/*
 * Collects three certificate images for verification, each in its own layout with a title, a hint,
 * an image slot and an example link. Tapping a slot checks camera and storage permissions and
 * shows MultiUploadImgFragment, which reports back through onUploadClick with the chosen action
 * and the slot's layout id. Request codes carry both values: the hundreds digit picks the layout
 * (100, 200, 300), the last digits pick the source (+5 for camera, +7 for gallery), and
 * onActivityResult splits them again. A received image's path is stored as its layout's tag, and
 * the layout is marked selected.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.error.InvalidFileException;
import com.lanmelix.mobdoc.doc.error.PermissionDeniedException;
import com.lanmelix.mobdoc.doc.fragment.MultiUploadImgFragment;
import com.lanmelix.mobdoc.doc.util.AppUtils;

import java.io.File;

@HandleTitleBar(
        titleRes = R.string.title_verification,
        showCancel = true, rightTextRes = R.string.title_finish)
public class VerifyActivity extends LoadingActivity
        implements View.OnClickListener, MultiUploadImgFragment.ImgUploadListener {

    /**
     * Each layout's tag holds the chosen file path once an image is set; before that the tag is
     * null.
     */
    protected ViewGroup jobLicenseLayout, lawyerLicenseLayout, qualificationLayout;

    private MultiUploadImgFragment uploadFragment;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.verification_layout);

        jobLicenseLayout = (ViewGroup) findViewById(R.id.common_layout_id0);
        lawyerLicenseLayout = (ViewGroup) findViewById(R.id.common_layout_id1);
        qualificationLayout = (ViewGroup) findViewById(R.id.common_layout_id2);

        ((TextView) jobLicenseLayout.findViewById(R.id.common_text_view_id)).setText(R.string.common_job_license);
        ((TextView) jobLicenseLayout.findViewById(R.id.describe_id)).setText(R.string.hint_upload_paper_image_detail1);
        ((TextView) lawyerLicenseLayout.findViewById(R.id.common_text_view_id)).setText(R.string.common_lawyer_license);
        ((TextView) lawyerLicenseLayout.findViewById(R.id.describe_id)).setText(R.string.hint_upload_paper_image_detail2);
        ((TextView) qualificationLayout.findViewById(R.id.common_text_view_id)).setText(R.string.common_qualification_certificate);
        ((TextView) qualificationLayout.findViewById(R.id.describe_id)).setText(R.string.hint_upload_paper_image_detail3);

        View v = jobLicenseLayout.findViewById(R.id.common_image_view_id);
        v.setOnClickListener(this);
        // The slot's tag is its layout id, which is handed to the fragment and returned as the id
        // in onUploadClick.
        v.setTag(Integer.valueOf(R.id.common_layout_id0));
        v = lawyerLicenseLayout.findViewById(R.id.common_image_view_id);
        v.setOnClickListener(this);
        v.setTag(Integer.valueOf(R.id.common_layout_id1));
        v = qualificationLayout.findViewById(R.id.common_image_view_id);
        v.setOnClickListener(this);
        v.setTag(Integer.valueOf(R.id.common_layout_id2));

        v = jobLicenseLayout.findViewById(R.id.view_example_id);
        // Each example link carries an asset URI for ShowImgActivity.
        v.setTag(String.format("assets://%s", "employ_card.png"));
        v.setOnClickListener(this);
        v = lawyerLicenseLayout.findViewById(R.id.view_example_id);
        v.setTag(String.format("assets://%s", "doctor_licensed.png"));
        v.setOnClickListener(this);
        v = qualificationLayout.findViewById(R.id.view_example_id);
        v.setTag(String.format("assets://%s", "doc_certificate.png"));
        v.setOnClickListener(this);

        // Selected means an image is set; ViewGroup.setSelected passes the state down to its
        // children, so the image slot reports it in fetchTakePhotoPermission.
        jobLicenseLayout.setSelected(false);
        lawyerLicenseLayout.setSelected(false);
        qualificationLayout.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_image_view_id:
                fetchTakePhotoPermission(v);
                break;
            case R.id.view_example_id:
                ShowImgActivity.launch(this, (String) v.getTag());
                break;
        }
    }

    public void previewImage(ViewGroup layout) {
        // Nothing is shown while no image has been chosen for the layout.
        String path = layout.getTag() == null ? "" : layout.getTag().toString();
        if (!TextUtils.isEmpty(path)) {
            ImgDetActivity.start("file://" + path, this);
        }
    }

    @Override
    public void onUploadClick(int action, int id) {
        // The chooser is closed before the action runs.
        if (uploadFragment != null) {
            uploadFragment.dismiss();
        }
        switch (id) {
            case R.id.common_layout_id0:
                handleLayoutAction(jobLicenseLayout, action, 100);
                break;
            case R.id.common_layout_id1:
                handleLayoutAction(lawyerLicenseLayout, action, 200);
                break;
            case R.id.common_layout_id2:
                handleLayoutAction(qualificationLayout, action, 300);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Dividing by 100 gives the layout: 205 gives 2, the lawyer license layout, and 307
            // gives 3, the qualification layout.
            switch (requestCode / 100) {
                case 1:
                    handleImageResult(jobLicenseLayout, requestCode, data);
                    break;
                case 2:
                    handleImageResult(lawyerLicenseLayout, requestCode, data);
                    break;
                case 3:
                    handleImageResult(qualificationLayout, requestCode, data);
                    break;
            }
        }
    }

    public void fetchTakePhotoPermission(View view) {
        try {
            // If a permission is missing, checkPermissions throws and the chooser is not shown.
            checkPermissions(100, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE});
            if (uploadFragment == null) {
                uploadFragment = new MultiUploadImgFragment();
            }
            uploadFragment.showForActivity(this,
                    ((Integer) view.getTag()).intValue(),
                    view.isSelected());
        } catch (PermissionDeniedException e) {
            e.printStackTrace();
        }
    }

    private void handleLayoutAction(ViewGroup layout, int action, int requestCode) {
        switch (action) {
            case R.id.btn_id_0:
                previewImage(layout);
                break;
            case R.id.btn_id_1:
                // Camera: for the lawyer license, 200 becomes 205 and the photo goes to
                // big_avatar205.jpg in the head picture directory, so each layout has its own
                // file.
                requestCode += 5;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        AppUtils.getFileUri(intent,
                                new File(String.format(getBigAvatarPath(), requestCode))));
                startActivityForResult(intent, requestCode);
                break;
            case R.id.btn_id_2:
                // Gallery: 300 becomes 307; the picker returns a Uri instead of writing a file.
                requestCode += 7;
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
                break;
        }
    }

    private String getBigAvatarPath() {
        // The %d is filled with the request code, which keeps the three layouts' camera files
        // apart.
        return AppUtils.getHeadPicDirPath().concat("big_avatar%d.jpg");
    }

    private void handleImageResult(View layout, int requestCode, Intent data) {
        try {
            String path;
            // The remainder picks the source: 5 is camera and 7 is gallery, while any other value
            // leaves the layout unchanged.
            switch (requestCode % 100) {
                case 5:
                    // Rebuilds the same path that handleLayoutAction gave the camera, since the
                    // camera result carries no path.
                    path = String.format(getBigAvatarPath(), requestCode);
                    File file = new File(path);
                    // A missing or empty file throws InvalidFileException, which ends in the
                    // failure toast below.
                    if (file.exists() && file.length() >= 1) {
                        layout.setTag(path);
                        layout.setSelected(true);
                        ImageLoader.getInstance().displayImage("file://" + path,
                                (ImageView) layout.findViewById(R.id.common_image_view_id));
                    } else {
                        throw new InvalidFileException();
                    }
                    break;
                case 7:
                    // A gallery result without data changes nothing and shows no toast.
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri == null) {
                            throw new InvalidFileException();
                        } else {
                            // The content Uri is resolved to a file path so it can be checked and
                            // stored as the tag.
                            path = AppUtils.getRealPathFromUri(this, uri);
                            file = new File(path);
                            if (file.exists() && file.length() >= 1) {
                                layout.setTag(path);
                                layout.setSelected(true);
                                ImageLoader.getInstance().displayImage("file://" + path,
                                        (ImageView) layout.findViewById(R.id.common_image_view_id));
                            } else {
                                throw new InvalidFileException();
                            }
                        }
                    }
                    break;
            }
        } catch (InvalidFileException e) {
            e.printStackTrace();
            showToast(getString(R.string.text_fail_get_image));
        }
    }

}
