/*
 * Answers HTML file inputs in a WebView with an image taken by the camera or picked from the
 * gallery. FileChooserClient stores the WebView's callback and shows a chooser, and the chosen
 * option calls openCamera or openGallery, which check permissions and start an activity with
 * request code 100 or 101. onActivityResult turns the result into a file, and deliverFile hands
 * its Uri to the stored callback. A cancelled result, a refused permission, a missing or empty
 * file or an unknown chooser option instead answers the callbacks with null through
 * resetCallbacks. Each callback is cleared once it is answered.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.PermissionAnnotation;
import com.lanmelix.mobdoc.doc.error.PermissionDeniedException;
import com.lanmelix.mobdoc.doc.fragment.BaseUploadFragment;
import com.lanmelix.mobdoc.doc.fragment.UploadAvatarFragment;
import com.lanmelix.mobdoc.doc.util.AppUtils;

import java.io.File;

/**
 * <p>支持上传功能的WebView基类</p>
 */
public class UpLoadWebActivity extends LoadingShareActivity {

    /**
     * Single-Uri callback received through the openFileChooser overloads; filePathCallbacks holds
     * the array form from onShowFileChooser, and deliverFile answers whichever of the two is set.
     */
    private ValueCallback<Uri> filePathCallback;
    private String cameraImagePath;
    private ValueCallback<Uri[]> filePathCallbacks;

    private UploadAvatarFragment avatarFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not OK clears both callbacks, whatever its request code.
        if (resultCode != Activity.RESULT_OK) {
            resetCallbacks();
            return;
        }
        File file;
        switch (requestCode) {
            case 100:
                if (filePathCallback != null || filePathCallbacks != null) {
                    // The camera result carries no path, so the file is the one openCamera named
                    // in cameraImagePath; a null path gives a file that does not exist, which is
                    // answered with null.
                    file = new File(cameraImagePath == null ? "" : cameraImagePath);
                    deliverFile(file);
                }
                break;
            case 101:
                if ((filePathCallback != null || filePathCallbacks != null)
                        && data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // The gallery returns a content Uri, which AppUtils.getRealPathFromUri
                        // turns into a file path before the size check.
                        file = new File(AppUtils.getRealPathFromUri(this, uri));
                        deliverFile(file);
                    } else {
                        resetCallbacks();
                    }
                } else {
                    resetCallbacks();
                }
                break;
        }
    }

    //android 照相权限
    @PermissionAnnotation(requestCode = 100)
    public void openCamera() throws PermissionDeniedException {
        checkPermissions(100, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A nanoTime stamp names a new file in the image cache directory for every capture.
        cameraImagePath = AppUtils.getImageCacheDirPath()
                .concat(String.valueOf(System.nanoTime())).concat("_web_upload.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(intent, new File(cameraImagePath)));
        startActivityForResult(intent, 100);
    }

    @PermissionAnnotation(requestCode = 101)
    public void openGallery() throws PermissionDeniedException {
        checkPermissions(101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 101);
    }

    // A refused camera or gallery permission answers the page with null, so its file field works again.
    @Override
    protected void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
        resetCallbacks();
    }

    /**
     * If the file is missing or empty, the pending callbacks are answered with null.
     */
    private void deliverFile(File file) {
        // A file of zero bytes counts as missing.
        if (file != null && file.exists() && file.length() > 0) {
            Uri uri = Uri.fromFile(file);
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(uri);
                filePathCallback = null;
            }
            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(new Uri[]{uri});
                filePathCallbacks = null;
            }
        } else {
            resetCallbacks();
        }
    }

    private void showUploadChooser() {
        if (avatarFragment == null) {
            avatarFragment = new UploadAvatarFragment();
            avatarFragment.setListener(new BaseUploadFragment.OnUploadSelectListener() {
                @Override
                public void onSelect(int actionId) {
                    try {
                        switch (actionId) {
                            case R.id.btn_id_0:
                                openCamera();
                                break;
                            case R.id.btn_id_2:
                                openGallery();
                                break;
                            default:
                                resetCallbacks();
                                break;
                        }
                    } catch (PermissionDeniedException pde) {
                        pde.printStackTrace();
                    } catch (RuntimeException re) {
                        re.printStackTrace();
                    }
                }
            });
        }
        // Every show uses a new tag with a nanoTime suffix.
        avatarFragment.show(getSupportFragmentManager(), String.format("select_upload_way_%d", System.nanoTime()));
    }

    public class FileChooserClient extends WebChromeClient {

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            filePathCallback = uploadMsg;
            showUploadChooser();
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            filePathCallback = uploadMsg;
            showUploadChooser();
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            filePathCallback = uploadMsg;
            showUploadChooser();
        }

        @SuppressWarnings("unused")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            filePathCallbacks = filePathCallback;
            showUploadChooser();
            // Returning true tells the WebView that the callback will be answered later, here by
            // deliverFile or resetCallbacks.
            return true;
        }

    }

    private void resetCallbacks() {
        if (filePathCallback != null) {
            // Passing null tells the page that nothing was chosen, and nulling the field keeps a
            // callback from being answered twice.
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(null);
            filePathCallbacks = null;
        }
    }

}
