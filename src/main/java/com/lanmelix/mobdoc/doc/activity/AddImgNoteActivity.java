/*
 * Creates an image note for a patient. The user picks a type and at least one picture and may add
 * text; the pictures are then uploaded one by one, and a note is saved with the collected URLs.
 * onResult drives the chain: each page-7 result records its URL and uploads the next image, using
 * the request's sort type as the image index. After the last upload, NoteSaveRequest sends
 * patientId, the type, the text and all URLs. Pictures come from the camera (request 100), the
 * photo folder picker (101) or the image viewer (199). A failure clears the URLs and re-enables
 * confirm.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.Manifest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.PermissionAnnotation;
import com.lanmelix.mobdoc.doc.bean.UploadResult;
import com.lanmelix.mobdoc.doc.error.PermissionDeniedException;
import com.lanmelix.mobdoc.doc.fragment.ImgAddFragment;
import com.lanmelix.mobdoc.doc.fragment.UploadImgFragment;
import com.lanmelix.mobdoc.doc.image.PhotoFolderActivity;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.NoteSaveRequest;
import com.lanmelix.mobdoc.doc.request.SortedListRequest;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddImgNoteActivity extends BaseAddNoteActivity implements ImgAddFragment.ImageListListener,
																	   UploadImgFragment.OnImagesChangedListener {

	public static void launch(Context context, int patientId, String firstPath) {
		context.startActivity(new Intent(context, AddImgNoteActivity.class)
				.putExtra("patient_id", patientId).putExtra("first_image", firstPath));
	}

	/**
	 * URLs are added in upload order, one per image, and the list is cleared on failure so a retry
	 * starts empty.
	 */
	private ArrayList<String> uploadedUrls;
	private ImgAddFragment imgAddFragment;
	/**
	 * A snapshot of the fragment's images, taken on confirm; the chained uploads index into it.
	 */
	private List<String> images;

	/**
	 * The camera's output file path, saved in instance state so the request-100 result can still
	 * find the file if the activity is recreated while the camera runs.
	 */
	private String photoPath;

	private TextView rightTextView;

	public AddImgNoteActivity() {
		uploadedUrls = new ArrayList<String>();
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photo_path");
		}
		rightTextView = (TextView) findViewById(R.id.right_text_id);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.common_frame_layout_id);
		frameLayout.setBackgroundColor(Color.WHITE);
		imgAddFragment = ImgAddFragment.newInstance(new String[] {
				getIntent().getStringExtra("first_image") == null ? "" : getIntent().getStringExtra("first_image")
		});
		imgAddFragment.setListener(this);
		// The time-based tag keeps fragment tags distinct, and commitAllowingStateLoss lets the
		// commit go through even after state has been saved.
		getSupportFragmentManager().beginTransaction().add(frameLayout.getId(),
				imgAddFragment, String.format("img_%d", System.currentTimeMillis()))
				.commitAllowingStateLoss();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photo_path", photoPath);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_text_id:
			Editable content = contentEdit.getText();
			String keyword = null == content ? "" : content.toString().trim();
			// A negative value from onCardAction is treated as no note type chosen.
			int typeId = onCardAction();
			if (typeId < 0) {
				showToastRes(R.string.require_choose_type);
				return;
			}
			if (imgAddFragment.getImageCount() < 1) {
				showToastRes(R.string.require_one_pic);
				return;
			}
			// Confirm stays disabled during the chain; it is re-enabled after the last upload or
			// by onFailure.
			rightTextView.setEnabled(false);
			images = imgAddFragment.getImages();
			// Starts the chain at sort type 0, the first image, and the text rides on each request
			// so later steps can read it back.
			new SortedListRequest(0, images.get(0), keyword, this, this, this).execute();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ArrayList<String> paths;
		switch (requestCode) {
		case 100:
			switch (resultCode) {
			case RESULT_OK:
				// Only an existing, non-empty file at photoPath is added, so a capture that wrote
				// nothing leaves the list unchanged.
				File file = new File(photoPath);
				if (file.exists() && file.length() > 0) {
					imgAddFragment.addImage(file.getPath());
				}
				break;
			}
			break;
		case 101:
			switch (resultCode) {
			case RESULT_OK:
				paths = data.getStringArrayListExtra("image_fetch_tag");
				// Picker and viewer results replace the fragment's image list instead of appending
				// to it.
				imgAddFragment.setImages(paths);
				break;
			}
			break;
		case 199:
			switch (resultCode) {
			case RESULT_OK:
				paths = data.getStringArrayListExtra("view_image_tag");
				imgAddFragment.setImages(paths);
				break;
			}
			break;
		}
	}

	@Override
	public void onImagesChanged(List<String> paths) {
		// Each call opens a new upload dialog over the current paths, and this activity listens
		// for its buttons.
		UploadImgFragment fragment = new UploadImgFragment();
		fragment.setListener(this);
		fragment.setImagePaths(paths);
		fragment.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
	}

	@Override
	public void onImagesChanged(int buttonId, List<String> paths) {
		switch (buttonId) {
		case R.id.btn_id_0:		// 拍照
			takePhoto();
			break;
		case R.id.btn_id_2:		// 添加
			PhotoFolderActivity.start(this, (ArrayList) paths, 8);
			break;
		}
	}

	@Override
	public void onResult(Object t, int pageId, BaseApiRequest request) {
		UploadResult result;
		SortedListRequest sortRequest;
		switch (pageId) {
		case 7:
			result = (UploadResult)t;
			sortRequest = (SortedListRequest) request;
			uploadedUrls.add(result.getUrl());
			// The sort type doubles as the image index: with 3 images, the results for 0 and 1
			// start uploads 1 and 2, and the result for 2 starts the save.
			final int type = sortRequest.getSortType();
			String keyword = sortRequest.getKeyword();
			if (type < images.size() - 1) {
				int nextType = type + 1;
				new SortedListRequest(nextType, images.get(nextType), keyword,
						this, this, this).execute();
			} else {
				// Confirm is re-enabled before the save is sent; the page-49 result then closes
				// the screen.
				rightTextView.setEnabled(true);
				new NoteSaveRequest(patientId, onCardAction(), keyword,
						uploadedUrls, this, this, this).execute();
			}
			break;
		case 49:
			Analytics.onEvent(this, "doctor_note_add", "doctor_note_pic_added");
			// Local broadcasts "refresh_note" and "update_patient_card" go out before the screen
			// closes.
			LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("refresh_note"));
			LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("update_patient_card"));
			showToastRes(R.string.common_success_to_add);
			finish();
			break;
		default:
			// Any other page id goes to the parent's handler.
			super.onResult(t, pageId, request);
		}
	}

	@Override
	public void onFailure(String errorMessage, int pageId, int statusCode,
			ApiRequest request) {
		super.onFailure(errorMessage, pageId, statusCode, request);
		// Dropping the partial URL list means the next confirm uploads every image again from
		// index 0.
		uploadedUrls.clear();
		rightTextView.setEnabled(true);
	}

	@Override
	public void onBackPressed() {
		Editable editable = contentEdit.getText();
		String content = null == editable ? "" : editable.toString().trim();
		// Back leaves directly only when there is neither text nor an image; otherwise
		// dismissCurrentDialog is called instead.
		if (TextUtils.isEmpty(content) &&
				(imgAddFragment.getImages() == null || imgAddFragment.getImages().isEmpty())) {
			super.onBackPressed();
			return;
		}
		dismissCurrentDialog();
	}

	@PermissionAnnotation(requestCode = 100)
	public void takePhoto() {
		try {
			// If checkPermissions throws PermissionDeniedException, the catch below skips the file
			// path and the camera launch.
			checkPermissions(100, new String[] {
					Manifest.permission.CAMERA,
					Manifest.permission.WRITE_EXTERNAL_STORAGE});

			// The file name includes the current millis, for example up_load_image_<millis>.jpg in
			// the image cache dir, and is set before launching so the request-100 result reads it.
			photoPath = AppUtils.getImageCacheDirPath()
					.concat("up_load_image_")
					.concat(String.valueOf(System.currentTimeMillis()))
					.concat(".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT has the camera app write the full picture to this file instead of
			// returning it in the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					AppUtils.getFileUri(intent, new File(photoPath)));
			startActivityForResult(intent, 100);
		} catch (PermissionDeniedException e) {
			e.printStackTrace();
		}
	}
}
