/*
 * Lets page script in a WebView ask for an image from the camera or the gallery, uploads it, and
 * hands the resulting URL back to the page. selectUploadImg shows a chooser whose choice calls
 * takePhotoForUpload or pickPhotoForUpload, which check permissions and start the camera or the
 * picker with request code 201 or 202. onActivityResult only builds an ImageUploadRequest and
 * keeps it in uploadTask, and onResumeFragments runs it. onResult then passes the URL to the
 * page's _onImgUploaded function through the WebView that subclasses return from getWebView.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.Manifest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.PermissionAnnotation;
import com.lanmelix.mobdoc.doc.bean.UploadResult;
import com.lanmelix.mobdoc.doc.error.PermissionDeniedException;
import com.lanmelix.mobdoc.doc.fragment.BaseUploadFragment;
import com.lanmelix.mobdoc.doc.fragment.UploadAvatarFragment;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.BackgroundTask;
import com.lanmelix.mobdoc.doc.request.ImageUploadRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.AppUtils;

import java.io.File;

/**
 * <p>支持向Web页面回调上传图片URL的WebActivity基类</p>
 */
public abstract class UpLoadCompactActivity extends UpLoadWebActivity implements ResponseListener<Object> {

    /**
     * Set in onActivityResult and run in the next onResumeFragments, which comes after the result
     * is delivered; clearing it there makes each request run once.
     */
    private BackgroundTask uploadTask;
    /**
     * Written before the camera starts and read back under request code 201, since the camera
     * result carries no path.
     */
    private String photoPath;

    private UploadAvatarFragment avatarFragment;

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (uploadTask != null) {
            uploadTask.execute();
            uploadTask = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 201:
                    // A null path becomes a File with an empty name, which does not exist, so
                    // nothing is uploaded.
                    File file = new File(photoPath == null ? "" : photoPath);
                    // An empty file, as left when the camera writes nothing, is skipped as well.
                    if (file.exists() && file.length() > 0) {
                        uploadTask = new ImageUploadRequest(photoPath, this, this, this);
                    }
                    break;
                case 202:
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            String path = AppUtils.getRealPathFromUri(this, uri);
                            file = new File(path);
                            if (file.exists() && file.length() > 0) {
                                uploadTask = new ImageUploadRequest(path, this, this, this);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * @return 操作此Activity的Web视图，以便调用js回调
     */
    protected abstract WebView getWebView();

    @Override
    public void onResult(Object result, int action, BaseApiRequest request) {
        // Only action 7 is handled, and its result is cast to UploadResult.
        switch (action) {
            case 7:
                UploadResult data = (UploadResult) result;
                // The URL is put inside single quotes as the argument of the page's _onImgUploaded
                // call.
                getWebView().loadUrl(String.format("javascript:_onImgUploaded('%1s')", data.getUrl()));
                break;
        }
    }

    /**
     * Called from page script through the JavaScript bridge, on a WebView thread rather than the
     * main thread. The chooser dialog is created once and reused, and shown on the main thread.
     */
    @JavascriptInterface
    public void selectUploadImg() {
        if (avatarFragment == null) {
            avatarFragment = new UploadAvatarFragment();
            avatarFragment.setListener(new BaseUploadFragment.OnUploadSelectListener() {
                @Override
                public void onSelect(int actionId) {
                    // btn_id_0 takes a photo and btn_id_2 picks one, while other ids do nothing;
                    // exceptions from either call are printed instead of escaping the listener.
                    switch (actionId) {
                        case R.id.btn_id_0:
                            try {
                                takePhotoForUpload();
                            } catch (PermissionDeniedException pde) {
                                pde.printStackTrace();
                            } catch (RuntimeException re) {
                                re.printStackTrace();
                            }
                            break;
                        case R.id.btn_id_2:
                            try {
                                pickPhotoForUpload();
                            } catch (PermissionDeniedException pde) {
                                pde.printStackTrace();
                            } catch (RuntimeException re) {
                                re.printStackTrace();
                            }
                            break;
                    }
                }
            });
        }
        // The nanoTime suffix gives each show a distinct fragment tag. The bridge calls from its own
        // thread; the chooser is shown on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                avatarFragment.show(getSupportFragmentManager(), String.format("select_upload_way_4.4_%d", System.nanoTime()));
            }
        });
    }

    @PermissionAnnotation(requestCode = 201)
    public void takePhotoForUpload() throws PermissionDeniedException {
        // If checkPermissions throws, photoPath is left as it was and the camera is not started.
        checkPermissions(201, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The nanoTime stamp gives each capture its own file in the image cache directory.
        photoPath = AppUtils.getImageCacheDirPath()
                .concat(String.valueOf(System.nanoTime())).concat("_web_upload.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to this file, which is why request 201 reads photoPath
        // rather than the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(intent, new File(photoPath)));
        startActivityForResult(intent, 201);
    }
    @PermissionAnnotation(requestCode = 202)
    public void pickPhotoForUpload() throws PermissionDeniedException {
        checkPermissions(202, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 202);
    }

}
