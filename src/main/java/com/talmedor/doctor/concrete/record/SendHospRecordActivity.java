/*
 * Collects a doctor's ID card number, nine certificate and portrait photos and a handwritten
 * signature, then uploads the ten images one after another and submits them as a record. Each
 * photo slot keeps its chosen local path or URL in its R.id.common_data tag and is marked selected
 * once filled. Tapping a slot opens MultiUploadImgFragment, whose choice comes back through
 * onUploadClick to preview, camera or gallery. Request codes carry the slot in the hundreds (100
 * to 900, and 1100 for the signature pad) and the source in the units, so onActivityResult can
 * route each result back. Submitting checks every item, then onResult drives the upload chain and
 * ends by sending SubmitRecordRequest.
 */
package com.talmedor.doctor.concrete.record;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.LoadingActivity;
import com.lanmelix.mobdoc.doc.activity.NewImgDetActivity;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.error.InvalidFileException;
import com.lanmelix.mobdoc.doc.error.PermissionDeniedException;
import com.lanmelix.mobdoc.doc.bean.UploadResult;
import com.lanmelix.mobdoc.doc.fragment.MultiUploadImgFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.talmedor.doctor.api.SubmitRecordRequest;
import com.talmedor.doctor.api.UploadImagesWithTagRequest;
import com.talmedor.doctor.util.imageLoader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 上传医师证件及签名并提交备案资料
 *
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.hospital_record_hint1)
public class SendHospRecordActivity extends LoadingActivity implements View.OnClickListener, MultiUploadImgFragment.ImgUploadListener,
        ResponseListener<Object> {

    /**
     * Its trimmed text becomes the tag that every upload request carries forward and that
     * SubmitRecordRequest finally receives.
     */
    protected EditText idCardNumberEdit;

    /**
     * The nine slot groups are bound to R.id.img_desc_id1 through img_desc_id9 in this order, and
     * each stores its picked image in the R.id.common_data tag; the submit check, the request
     * codes and the upload chain all assume this fixed order.
     */
    protected ViewGroup idCardFrontSlot;

    protected ViewGroup idCardBackSlot;

    protected ViewGroup practiceLicenseFrontSlot;

    protected ViewGroup practiceLicenseBackSlot;

    protected ViewGroup qualificationFrontSlot;

    protected ViewGroup qualificationBackSlot;

    protected ViewGroup titleCertFrontSlot;

    protected ViewGroup titleCertBackSlot;

    protected ViewGroup avatarSlot;

    /**
     * Bound to R.id.img_sign; its common_data tag holds the signature file path from the pad, and
     * its id marks the tenth and last upload in the chain.
     */
    protected ImageView signImage;

    /**
     * Its text changes to hospital_record_hint17 once a signature path has been stored.
     */
    protected TextView makeSignButton;

    /**
     * Created on the first pick and reused afterwards; onUploadClick dismisses it before acting on
     * the user's choice.
     */
    private MultiUploadImgFragment imageSourceFragment;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The layout must be set before bindViews, which looks up every view by id.
        setContentView(R.layout.send_hospital_layout);
        bindViews();
    }

    @Override
    public void onClick(View v) {
        // Each failed check throws a RuntimeException whose message is the toast shown in the
        // catch below, so the first missing item stops submission and is the only one reported.
        try {
            switch (v.getId()) {
                case R.id.example_id1:
                    enqueueDialog(ExamplePicFragment.newInstance("hospital_icon_example1.png"));
                    break;
                case R.id.example_id2:
                    enqueueDialog(ExamplePicFragment.newInstance("hospital_icon_example4.png"));
                    break;
                case R.id.example_id3:
                    enqueueDialog(ExamplePicFragment.newInstance("hospital_icon_example3.png"));
                    break;
                case R.id.example_id4:
                    enqueueDialog(ExamplePicFragment.newInstance("hospital_icon_example2.png"));
                    break;
                case R.id.example_id5:
                    enqueueDialog(ExamplePicFragment.newInstance("hospital_icon_example5.png"));
                    break;
                // Any of the nine slots opens the image source chooser for that slot.
                case R.id.img_desc_id1:
                case R.id.img_desc_id2:
                case R.id.img_desc_id3:
                case R.id.img_desc_id4:
                case R.id.img_desc_id5:
                case R.id.img_desc_id6:
                case R.id.img_desc_id7:
                case R.id.img_desc_id8:
                case R.id.img_desc_id9:
                    requestImagePick(v);
                    break;
                case R.id.common_forward_id:
                    // A null Editable is treated as empty, so it fails the check just below.
                    String idCardNumber = idCardNumberEdit.getText() == null ? "" : idCardNumberEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(idCardNumber)) {
                        throw new RuntimeException("请填写身份证号码");
                    }
                    // Front and back of the ID card are checked one at a time but share one
                    // message, so either one missing gives the same toast.
                    String idCardImg1 = idCardFrontSlot.getTag(R.id.common_data) == null ? "" : idCardFrontSlot.getTag(R.id
                            .common_data).toString().trim();
                    if (TextUtils.isEmpty(idCardImg1)) {
                        throw new RuntimeException("请上传身份证正反面");
                    }
                    String idCardImg2 = idCardBackSlot.getTag(R.id.common_data) == null ? "" : idCardBackSlot.getTag(R.id.common_data)
                            .toString().trim();
                    if (TextUtils.isEmpty(idCardImg2)) {
                        throw new RuntimeException("请上传身份证正反面");
                    }
                    String practiceLicenseImg1 = practiceLicenseFrontSlot.getTag(R.id.common_data) == null ? "" :
                            practiceLicenseFrontSlot.getTag(R.id.common_data).toString().trim();
                    String practiceLicenseImg2 = practiceLicenseBackSlot.getTag(R.id.common_data) == null ? "" : practiceLicenseBackSlot
                            .getTag(R.id.common_data).toString().trim();
                    if (TextUtils.isEmpty(practiceLicenseImg1) || TextUtils.isEmpty(practiceLicenseImg2)) {
                        throw new RuntimeException("请上传医师执业证");
                    }
                    String qualificationImg1 = qualificationFrontSlot.getTag(R.id.common_data) == null ? "" : qualificationFrontSlot.getTag
                            (R.id.common_data).toString().trim();
                    String qualificationImg2 = qualificationBackSlot.getTag(R.id.common_data) == null ? "" : qualificationBackSlot.getTag
                            (R.id.common_data).toString().trim();
                    if (TextUtils.isEmpty(qualificationImg1) || TextUtils.isEmpty(qualificationImg2)) {
                        throw new RuntimeException("请上传医师资格证");
                    }
                    String titleCertImg1 = titleCertFrontSlot.getTag(R.id.common_data) == null ? "" : titleCertFrontSlot.getTag(R.id.common_data).toString().trim();
                    String titleCertImg2 = titleCertBackSlot.getTag(R.id.common_data) == null ? "" : titleCertBackSlot.getTag(R.id.common_data).toString()
                            .trim();
                    if (TextUtils.isEmpty(titleCertImg1) || TextUtils.isEmpty(titleCertImg2)) {
                        throw new RuntimeException("请上传专业技术资格证（职称证）");
                    }
                    String avatarImg = avatarSlot.getTag(R.id.common_data) == null ? "" : avatarSlot.getTag(R.id.common_data).toString().trim();
                    if (TextUtils.isEmpty(avatarImg)) {
                        throw new RuntimeException("请上传医师真实头像");
                    }
                    String voucherImg = signImage.getTag(R.id.common_data) == null ? "" : signImage.getTag(R.id.common_data).toString().trim();
                    if (TextUtils.isEmpty(voucherImg)) {
                        throw new RuntimeException("请制作签名");
                    }
                    // Positions 0 to 8 are slots img_desc_id1 to img_desc_id9 and position 9 is
                    // the signature; onResult reads the next path by this index, so the order must
                    // match the slot order.
                    List<String> imagePaths = Arrays.asList(idCardImg1, idCardImg2, practiceLicenseImg1, practiceLicenseImg2, qualificationImg1,
                            qualificationImg2, titleCertImg1, titleCertImg2, avatarImg, voucherImg);
                    // Starts the chain with the ID number as tag, the first slot's id, the local
                    // paths, an empty list that collects uploaded URLs, and the first path to
                    // send.
                    UploadImagesWithTagRequest req = new UploadImagesWithTagRequest(idCardNumber, idCardFrontSlot.getId(), imagePaths, new
                            ArrayList<>(10), imagePaths.get(0), this, this, this);
                    // Paths that already start with http skip the network and advance the chain at
                    // once.
                    uploadImageIfRemote(req);
                    showToast("正在上传资料, 请稍等");
                    break;
                case R.id.make_sign:
                    // Code 1100 maps to case 11 in onActivityResult, since 1100 / 100 = 11.
                    startActivityForResult(new Intent(this, HandWritingPadActivity.class), 1100);
                    break;
            }
        } catch (RuntimeException e) {
            showToast(e.getMessage());
        }
    }

    /**
     * Picks the slot from requestCode / 100 and leaves the source to handleImagePicked; for
     * example 607 gives 6, qualificationBackSlot, and 607 % 100 = 7 means a gallery pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery or signature pad leaves the slot as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode / 100) {
            case 1://身份证正面
                handleImagePicked(idCardFrontSlot, requestCode, data);
                break;
            case 2://身份证背面
                handleImagePicked(idCardBackSlot, requestCode, data);
                break;
            case 3://执业证正面
                handleImagePicked(practiceLicenseFrontSlot, requestCode, data);
                break;
            case 4://执业证背面
                handleImagePicked(practiceLicenseBackSlot, requestCode, data);
                break;
            case 5://医师资格证正面
                handleImagePicked(qualificationFrontSlot, requestCode, data);
                break;
            case 6://医师资格证背面
                handleImagePicked(qualificationBackSlot, requestCode, data);
                break;
            case 7://专业技术资格证正面
                handleImagePicked(titleCertFrontSlot, requestCode, data);
                break;
            case 8://专业技术资格证背面
                handleImagePicked(titleCertBackSlot, requestCode, data);
                break;
            case 9://医师真实头像
                handleImagePicked(avatarSlot, requestCode, data);
                break;
            case 11://医师手签名
                // An empty or missing path is ignored, leaving any earlier signature in place.
                String path = data.getStringExtra("sign_path");
                if (!TextUtils.isEmpty(path)) {
                    signImage.setTag(R.id.common_data, path);
                    makeSignButton.setText(R.string.hospital_record_hint17);
                    ImageLoader.getInstance().display("file://" + path, R.drawable.place_holder, signImage);
                }
                break;
        }
    }

    /**
     * uploadCtrlRes is the button chosen in the fragment and viewId is the slot id that opened it,
     * so the slot is mapped to its base request code (100 to 900) here.
     */
    @Override
    public void onUploadClick(int uploadCtrlRes, int viewId) {
        if (imageSourceFragment != null) {
            imageSourceFragment.dismiss();
        }
        switch (viewId) {
            case R.id.img_desc_id1:
                launchImageSource(idCardFrontSlot, uploadCtrlRes, 100);
                break;
            case R.id.img_desc_id2:
                launchImageSource(idCardBackSlot, uploadCtrlRes, 200);
                break;
            case R.id.img_desc_id3:
                launchImageSource(practiceLicenseFrontSlot, uploadCtrlRes, 300);
                break;
            case R.id.img_desc_id4:
                launchImageSource(practiceLicenseBackSlot, uploadCtrlRes, 400);
                break;
            case R.id.img_desc_id5:
                launchImageSource(qualificationFrontSlot, uploadCtrlRes, 500);
                break;
            case R.id.img_desc_id6:
                launchImageSource(qualificationBackSlot, uploadCtrlRes, 600);
                break;
            case R.id.img_desc_id7:
                launchImageSource(titleCertFrontSlot, uploadCtrlRes, 700);
                break;
            case R.id.img_desc_id8:
                launchImageSource(titleCertBackSlot, uploadCtrlRes, 800);
                break;
            case R.id.img_desc_id9:
                launchImageSource(avatarSlot, uploadCtrlRes, 900);
                break;
        }
    }

    /**
     * Code 2048 means one image is done: its URL is added to the shared list, and the switch on
     * the finished request's slot id starts the next one with the next slot's id, the same local
     * paths, the same URL list and the local path at the next index. For example, after
     * img_desc_id3 finishes, the next request uses practiceLicenseBackSlot's id and
     * getExtraImages().get(3). Other codes do nothing here, so the chain stops if 2048 never
     * arrives.
     */
    @Override
    public void onResult(Object data, int code, BaseApiRequest req) {
        switch (code) {
            case 2048:// 单张图片上传完成，继续上传下一张
                UploadImagesWithTagRequest uploadReq = (UploadImagesWithTagRequest) req;
                UploadResult result = (UploadResult) data;
                // Each next upload starts only after this line has run, so the URL list fills in
                // the same order as the local path list.
                uploadReq.getImagePaths().add(result.getUrl());// 保存上传后的路径供提交资料使用
                switch (uploadReq.getIndex()) {
                    case R.id.img_desc_id1:// 1. 上传身份证正面
                        UploadImagesWithTagRequest nextReq = new UploadImagesWithTagRequest(uploadReq.getTag(), idCardBackSlot.getId(),
                                uploadReq.getExtraImages(), uploadReq.getImagePaths(), uploadReq.getExtraImages().get(1), this, this,
                                this);
                        uploadImageIfRemote(nextReq);
                        break;
                    case R.id.img_desc_id2:// 2. 上传身份证背面
                        nextReq = new UploadImagesWithTagRequest(uploadReq.getTag(), practiceLicenseFrontSlot.getId(), uploadReq.getExtraImages(),
                                uploadReq.getImagePaths(), uploadReq.getExtraImages().get(2), this, this, this);
                        uploadImageIfRemote(nextReq);
                        break;
                    case R.id.img_desc_id3:// 3. 上传执业证正面
                        nextReq = new UploadImagesWithTagRequest(uploadReq.getTag(), practiceLicenseBackSlot.getId(), uploadReq.getExtraImages(),
                                uploadReq.getImagePaths(), uploadReq.getExtraImages().get(3), this, this, this);
                        uploadImageIfRemote(nextReq);
                        break;
                    case R.id.img_desc_id4:// 4. 上传执业证背面
                        nextReq = new UploadImagesWithTagRequest(uploadReq.getTag(), qualificationFrontSlot.getId(), uploadReq.getExtraImages(),
                                uploadReq.getImagePaths(), uploadReq.getExtraImages().get(4), this, this, this);
                        uploadImageIfRemote(nextReq);
                        break;
                    case R.id.img_desc_id5:// 5. 上传医师资格证正面
                        nextReq = new UploadImagesWithTagRequest(uploadReq.getTag(), qualificationBackSlot.getId(), uploadReq.getExtraImages(),
                                uploadReq.getImagePaths(), uploadReq.getExtraImages().get(5), this, this, this);
                        uploadImageIfRemote(nextReq);
                        break;
                    case R.id.img_desc_id6:// 6. 上传医师资格证背面
                        nextReq = new UploadImagesWithTagRequest(uploadReq.getTag(), titleCertFrontSlot.getId(), uploadReq.getExtraImages(),
                                uploadReq.getImagePaths(), uploadReq.getExtraImages().get(6), this, this, this);
                        uploadImageIfRemote(nextReq);
                        break;
                    case R.id.img_desc_id7:// 7. 上传专业技术资格证正面
                        nextReq = new UploadImagesWithTagRequest(uploadReq.getTag(), titleCertBackSlot.getId(), uploadReq.getExtraImages(),
                                uploadReq.getImagePaths(), uploadReq.getExtraImages().get(7), this, this, this);
                        uploadImageIfRemote(nextReq);
                        break;
                    case R.id.img_desc_id8:// 8. 上传专业技术资格证背面
                        nextReq = new UploadImagesWithTagRequest(uploadReq.getTag(), avatarSlot.getId(), uploadReq.getExtraImages(),
                                uploadReq.getImagePaths(), uploadReq.getExtraImages().get(8), this, this, this);
                        uploadImageIfRemote(nextReq);
                        break;
                    case R.id.img_desc_id9:// 9. 上传个人头像
                        nextReq = new UploadImagesWithTagRequest(uploadReq.getTag(), signImage.getId(), uploadReq.getExtraImages(),
                                uploadReq.getImagePaths(), uploadReq.getExtraImages().get(9), this, this, this);
                        uploadImageIfRemote(nextReq);
                        break;
                    // By now the URL list holds ten entries in slot order, and the ID number tag
                    // and those URLs are submitted together.
                    case R.id.img_sign:// 10. 上传签名，随后提交全部资料
                        List<String> imagePaths = uploadReq.getImagePaths();
                        String tag = uploadReq.getTag();
                        SubmitRecordRequest sendReq = new SubmitRecordRequest(tag, imagePaths, this, this, this);
                        sendReq.execute();
                        break;
                }
                break;
            // Opens RecordProtocolActivity with the string form of the returned data.
            case 101112:
                RecordProtocolActivity.start(this, data.toString());
                break;
        }
    }

    private void bindViews() {
        idCardNumberEdit = (EditText) findViewById(R.id.id_card_edt);
        signImage = (ImageView) findViewById(R.id.img_sign);
        makeSignButton = (TextView) findViewById(R.id.make_sign);

        // Slot ids run img_desc_id1 to img_desc_id9 in order, matching the request code bases 100
        // to 900 and the indexes used in the upload chain.
        idCardFrontSlot = (ViewGroup) findViewById(R.id.img_desc_id1);
        idCardBackSlot = (ViewGroup) findViewById(R.id.img_desc_id2);
        practiceLicenseFrontSlot = (ViewGroup) findViewById(R.id.img_desc_id3);
        practiceLicenseBackSlot = (ViewGroup) findViewById(R.id.img_desc_id4);
        qualificationFrontSlot = (ViewGroup) findViewById(R.id.img_desc_id5);
        qualificationBackSlot = (ViewGroup) findViewById(R.id.img_desc_id6);
        titleCertFrontSlot = (ViewGroup) findViewById(R.id.img_desc_id7);
        titleCertBackSlot = (ViewGroup) findViewById(R.id.img_desc_id8);
        avatarSlot = (ViewGroup) findViewById(R.id.img_desc_id9);

        ((TextView) idCardFrontSlot.findViewById(io.rong.callkit.R.id.name)).setText(R.string.hospital_record_hint18);
        ((TextView) idCardBackSlot.findViewById(io.rong.callkit.R.id.name)).setText(R.string.hospital_record_hint19);
        ((TextView) practiceLicenseFrontSlot.findViewById(io.rong.callkit.R.id.name)).setText(R.string.hospital_record_hint20);
        ((TextView) practiceLicenseBackSlot.findViewById(io.rong.callkit.R.id.name)).setText(R.string.hospital_record_hint20);
        ((TextView) qualificationFrontSlot.findViewById(io.rong.callkit.R.id.name)).setText(R.string.hospital_record_hint21);
        ((TextView) qualificationBackSlot.findViewById(io.rong.callkit.R.id.name)).setText(R.string.hospital_record_hint21);
        ((TextView) titleCertFrontSlot.findViewById(io.rong.callkit.R.id.name)).setText(R.string.hospital_record_hint22);
        ((TextView) titleCertBackSlot.findViewById(io.rong.callkit.R.id.name)).setText(R.string.hospital_record_hint22);
        ((TextView) avatarSlot.findViewById(io.rong.callkit.R.id.name)).setText(R.string.hospital_record_hint32);

        // Slot clicks reach onClick's img_desc cases and open the chooser.
        idCardFrontSlot.setOnClickListener(this);
        idCardBackSlot.setOnClickListener(this);
        practiceLicenseFrontSlot.setOnClickListener(this);
        practiceLicenseBackSlot.setOnClickListener(this);
        qualificationFrontSlot.setOnClickListener(this);
        qualificationBackSlot.setOnClickListener(this);
        titleCertFrontSlot.setOnClickListener(this);
        titleCertBackSlot.setOnClickListener(this);
        avatarSlot.setOnClickListener(this);

        // The five example buttons only open sample images; common_forward_id triggers validation
        // and upload.
        findViewById(R.id.example_id1).setOnClickListener(this);
        findViewById(R.id.example_id2).setOnClickListener(this);
        findViewById(R.id.example_id3).setOnClickListener(this);
        findViewById(R.id.example_id4).setOnClickListener(this);
        findViewById(R.id.example_id5).setOnClickListener(this);
        findViewById(R.id.common_forward_id).setOnClickListener(this);
        makeSignButton.setOnClickListener(this);
    }

    protected void requestImagePick(View v) {
        try {
            // If permission is not granted, checkPermissions throws PermissionDeniedException,
            // which is only logged below, so the chooser does not open. The 100 here is a
            // permission request code, not a slot code.
            checkPermissions(100, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            if (imageSourceFragment == null) {
                imageSourceFragment = new MultiUploadImgFragment();
            }
            // isSelected tells the fragment whether this slot already holds an image.
            imageSourceFragment.showForActivity(this, v.getId(), v.isSelected());
        } catch (PermissionDeniedException e) {
            e.printStackTrace();
        }
    }

    /**
     * btn_id_0 previews the current image, btn_id_1 takes a photo into a cache file named after
     * the request code, and btn_id_2 picks from the gallery. For example, base 300 gives camera
     * code 305 and file record_big_avatar305.jpg, or gallery code 307.
     */
    private void launchImageSource(ViewGroup par, int mode, int uploadResId) {
        switch (mode) {
            case R.id.btn_id_0: {
                previewImage(par);
                break;
            }
            case R.id.btn_id_1: {
                int requestCode = uploadResId + 5;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(intent, new File(String.format(avatarFilePathPattern(),
                        requestCode))));
                startActivityForResult(intent, requestCode);
                break;
            }
            case R.id.btn_id_2: {
                int requestCode = uploadResId + 7;
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore
                        .Images
                        .Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, requestCode);
                break;
            }
        }
    }

    /**
     * Branches on requestCode % 100: 5 is a camera shot and 7 is a gallery pick. Either way, a
     * readable image is stored in the slot's tag, the slot is marked selected, and its image view
     * shows it; any failure ends in the catch and shows a toast.
     */
    private void handleImagePicked(View parent, int requestCode, Intent data) {
        try {
            switch (requestCode % 100) {
                case 5: {
                    // The same request code rebuilds the exact file name that launchImageSource
                    // gave the camera.
                    String path = String.format(avatarFilePathPattern(), requestCode);
                    File imgFile = new File(path);
                    // The length check rejects an empty file left by a capture that wrote nothing.
                    if (imgFile.exists() && imgFile.length() >= 1) {
                        parent.setTag(R.id.common_data, path);
                        parent.setSelected(true);
                        RequestOptions builder = new RequestOptions();
                        // The same file name is reused for every shot in this slot, so a cached
                        // copy could show the earlier photo.
                        builder.diskCacheStrategy(DiskCacheStrategy.NONE);
                        ImageLoader.getInstance().display("file://" + path, R.drawable.place_holder, (ImageView) parent.findViewById(R.id
                                .common_image_view), builder);
                    } else {
                        throw new InvalidFileException();
                    }
                    break;
                }
                case 7: {
                    // A null intent is skipped without any toast, while a null Uri counts as a
                    // failed pick.
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri == null) {
                            throw new InvalidFileException();
                        }
                        String photoPath = AppUtils.getRealPathFromUri(this, uri);
                        File imgFile = new File(photoPath);
                        if (imgFile.exists() && imgFile.length() >= 1) {
                            parent.setTag(R.id.common_data, photoPath);
                            parent.setSelected(true);
                            ImageLoader.getInstance().display("file://" + photoPath, R.drawable.place_holder, (ImageView) parent.findViewById(R.id
                                    .common_image_view));
                        } else {
                            throw new InvalidFileException();
                        }
                    }
                    break;
                }
            }
        } catch (InvalidFileException e) {
            e.printStackTrace();
            showToast(getString(R.string.text_fail_get_image));
        }
    }

    private void uploadImageIfRemote(UploadImagesWithTagRequest request) {
        // A path starting with http is treated as already uploaded: a result is built from it and
        // onResult is called directly, so the chain moves on within this same call with no network
        // request.
        if (request.getFilePath().startsWith("http")) {
            UploadResult result = new UploadResult(request.getFilePath(), request.getFilePath());
            onResult(result, 2048, request);
        } else {
            request.execute();
        }
    }

    /**
     * 预览图片
     *
     * @param par View
     */
    public void previewImage(ViewGroup par) {
        String path = par.getTag(R.id.common_data) == null ? "" : par.getTag(R.id.common_data).toString().trim();
        if (!TextUtils.isEmpty(path)) {
            startActivity(NewImgDetActivity.createIntent(path.startsWith("http") ? path : "file://" + path, this));
        }
    }

    /**
     * The %d is filled with the request code, and launchImageSource and handleImagePicked both
     * build the name this way so they point to the same file.
     */
    private String avatarFilePathPattern() {
        return AppUtils.getCacheDirPath().concat("record_big_avatar%d.jpg");
    }

}
