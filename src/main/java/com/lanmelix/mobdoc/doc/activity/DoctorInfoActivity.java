/*
 * Shows and edits the signed-in doctor's profile. initViews binds the click targets and calls
 * onCardAction, which copies the shared UserProfile into the views. Each edit screen returns
 * through onActivityResult, which re-runs onCardAction and broadcasts "refresh_doctor_main" so the
 * main page redraws too. Name, hospital and department are locked behind a dialog when
 * verification is 1. A new avatar goes from camera or gallery, through a crop into the small
 * avatar path and an upload, and is finished by onResult cases 7 and 12. A gender pick goes out
 * directly as a DoctorSimpleInfoRequest that carries only the new gender.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.annotation.PermissionAnnotation;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.UploadResult;
import com.lanmelix.mobdoc.doc.bean.UserProfile;
import com.lanmelix.mobdoc.doc.error.PermissionDeniedException;
import com.lanmelix.mobdoc.doc.fragment.AddPtnFromQrCodeFragment;
import com.lanmelix.mobdoc.doc.fragment.ExampleUploadFragment;
import com.lanmelix.mobdoc.doc.fragment.SexPickFragment;
import com.lanmelix.mobdoc.doc.fragment.SingleChoiceFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.BaseCacheRequest;
import com.lanmelix.mobdoc.doc.request.DoctorSimpleInfoRequest;
import com.lanmelix.mobdoc.doc.request.HeadIconRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.io.File;

@HandleTitleBar(showCancel = true, titleRes = R.string.title_doc)
public class DoctorInfoActivity extends LoadingActivity implements View.OnClickListener,
		ExampleUploadFragment.OptionClickListener, SexPickFragment.OnSexPickedListener, ResponseListener<Object> {

	private ImageView avatarView;
	/**
	 * These two codes are final with constant initializers, which is what lets onActivityResult
	 * use them as switch case labels. They must also stay distinct from 100, 101, 10010 and 10011,
	 * or a result would land in the wrong branch.
	 */
	private final int goodAtRequestCode = 110, experienceRequestCode = 111;

	private TextView goodAtView, experienceView;
	private ExampleUploadFragment avatarUploadFragment;

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);

		setContentView(R.layout.doctor_info_layout);

		findViewById(R.id.verify_layout_id).setOnClickListener(this);
		findViewById(R.id.avatar_id).setOnClickListener(this);
		findViewById(R.id.common_qr_code_id).setOnClickListener(this);
		findViewById(R.id.name_layout_id).setOnClickListener(this);
		findViewById(R.id.gender_layout_id).setOnClickListener(this);
		findViewById(R.id.hospital_layout_id).setOnClickListener(this);
		findViewById(R.id.department_layout_id).setOnClickListener(this);
		findViewById(R.id.title_layout_id).setOnClickListener(this);
		findViewById(R.id.treat_disease_layout_id).setOnClickListener(this);
		findViewById(R.id.common_good_at_layout_id).setOnClickListener(this);
		findViewById(R.id.common_experience_layout_id).setOnClickListener(this);

		avatarView = (ImageView) findViewById(R.id.common_image_view_id);
		avatarView.setOnClickListener(this);

		// The avatar is loaded only here at start-up. After an upload, onResult case 12 pushes the
		// new image into avatarView, because onCardAction never touches it.
		ImageLoader.getInstance().displayImage(getAppManager().getUserInfo().getUserProfile().getHeadIconPath(),
				avatarView, AppManager.getDoctorAvatarOptions());

		goodAtView = ((TextView) findViewById(R.id.common_good_at_id));
		// A single line with an end ellipsis, added to the 10-character cut made in onCardAction,
		// keeps a long entry to one row.
		goodAtView.setSingleLine();
		goodAtView.setEllipsize(TextUtils.TruncateAt.END);

		experienceView = ((TextView) findViewById(R.id.common_experience_id));
		experienceView.setSingleLine();
		experienceView.setEllipsize(TextUtils.TruncateAt.END);

		// This must follow the findViewById calls above, since onCardAction writes into goodAtView
		// and experienceView.
		onCardAction();
	}

	@Override
	public void onClick(View v) {
		// The status is read on every click, so a change stored in the profile applies at once. A
		// value of 1 blocks editing of name, hospital and department here.
		final int verification = getAppManager().getUserInfo().getUserProfile().getVerification();
		Intent intent;
		switch (v.getId()) {
		case R.id.verify_layout_id:
			Analytics.logEvent(this, "personal_details", "goto_certificate");
			intent = new Intent(this, DoctorVerifyActivity.class);
			// Every sub-screen started with 10011 is handled the same way in onActivityResult: on
			// RESULT_OK the views are redrawn and the main page is told to refresh.
			startActivityForResult(intent, 10011);
			break;
		case R.id.avatar_id:
			Analytics.logEvent(this, "personal_details", "avatar");
			// The upload sheet is created once and then reused, and each show gets a fresh
			// time-based tag.
			if (avatarUploadFragment == null) {
				avatarUploadFragment = new ExampleUploadFragment();
				avatarUploadFragment.setOptionClickListener(this);
			}
			avatarUploadFragment.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
			break;
		case R.id.common_qr_code_id:
			Analytics.logEvent(this, "personal_details", "show_my_QRcard");
			new AddPtnFromQrCodeFragment().show(getSupportFragmentManager(),
					String.valueOf(System.nanoTime()));
			break;
		case R.id.name_layout_id:
			if (verification == 1) {
				enqueueDialog(SingleChoiceFragment.newInstance(getString(R.string.disallow_modify_info_when_verified),
						getString(R.string.text_login_help_btn_text)));
			} else {
				Analytics.logEvent(this, "personal_details", "doctor_name_change");
				EditNameActivity.start(
						this,
						getAppManager().getUserInfo().getUserProfile().getName(),
						10011);
			}
			break;
		case R.id.gender_layout_id:
			Analytics.logEvent(this, "personal_details", "doctor_gender_change");
			SexPickFragment sexPickFragment = new SexPickFragment();
			sexPickFragment.setOnSexPickedListener(this);
			sexPickFragment.showWithGender(getSupportFragmentManager(), "sex_pick", getAppManager().getUserInfo()
					.getUserProfile().getGender());
			break;
		case R.id.hospital_layout_id:
			if (verification == 1) {
				enqueueDialog(SingleChoiceFragment.newInstance(getString(R.string.disallow_modify_info_when_verified),
						getString(R.string.text_login_help_btn_text)));
			} else {
				Analytics.logEvent(this, "personal_details", "doctor_hospital_change");
				intent = new Intent(this, ModProvinceActivity.class);
				startActivityForResult(intent, 10011);
			}
			break;
		case R.id.department_layout_id:
			if (verification == 1) {
				enqueueDialog(SingleChoiceFragment.newInstance(getString(R.string.disallow_modify_info_when_verified),
						getString(R.string.text_login_help_btn_text)));
			} else {
				Analytics.logEvent(this, "personal_details", "doctor_department_change");
				ModDepartmentActivity.startForResult(this, getAppManager().getUserInfo().getUserProfile()
						.getHospitalId(), 10011);
			}
			break;
		case R.id.title_layout_id:
			Analytics.logEvent(this, "personal_details", "doctor_title_change");
			intent = new Intent(this, JobListActivity2.class);
			startActivityForResult(intent, 10011);
			break;
		case R.id.treat_disease_layout_id:
			Analytics.logEvent(this, "personal_details", "goto_disease_setting");
			intent = new Intent(this, TreatDiseaseActivity.class);
			// This screen is started without a request code, so returning from it does not redraw
			// this page.
			startActivity(intent);
			break;
		case R.id.common_good_at_layout_id:
			// The tag holds the full, untruncated text that onCardAction stored, so the editor
			// opens with the whole entry. A null tag becomes an empty string.
			intent = EditGoodAtActivity.createIntent(this, goodAtView.getTag() == null ? "" : goodAtView.getTag()
					.toString());
			startActivityForResult(intent, goodAtRequestCode);
			break;
		case R.id.common_experience_layout_id:
			intent = EditExperienceActivity.createIntent(this, experienceView.getTag() == null ? "" : experienceView
					.getTag().toString());
			startActivityForResult(intent, experienceRequestCode);
			break;
		case R.id.common_image_view_id:
			Analytics.logEvent(this, "personal_details", "avatar");
			ImgDetActivity.start(getAppManager().getUserInfo().getUserProfile().getHeadIconPath(), this);
			break;
		}
	}

	@Override
	public void onSexPicked(int sex, String sexName) {
		// Only the gender is set on this fresh profile, so the request carries just that field.
		// Picking the gender already stored returns before any request is built.
		UserProfile userProfile = new UserProfile();
		if (getAppManager().getUserInfo().getUserProfile().getGender() == sex)
			return;
		userProfile.setGender(sex);
		new DoctorSimpleInfoRequest(this, this, this, userProfile).execute();
	}

	protected static final int REQUEST_CODE_TAKE_PHOTO = 100;
	protected static final int REQUEST_CODE_PICK_PHOTO = 101;
	protected static final int REQUEST_CODE_CROP_IMAGE = 10010;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cancelled results are ignored, so backing out of the camera, gallery, crop or an editor
		// changes nothing.
		if (resultCode == RESULT_OK) {
			File file;
			switch (requestCode) {
			case REQUEST_CODE_CROP_IMAGE:
				// This uploads the cropped file from the small avatar path. In onResult, case 7
				// forwards an UploadResult to HeadIconRequest, and case 12 shows the returned icon
				// path.
				new BaseCacheRequest(AppUtils.getSmallAvatarPath(), this, this, this).execute();
				break;

			case REQUEST_CODE_TAKE_PHOTO:
				file = new File(AppUtils.getBigAvatarPath());
				// The camera writes to the big avatar path that takePhoto handed it. A missing or
				// zero-length file means no photo was saved, so the crop is skipped.
				if (file.exists() && file.length() > 0) {
					AppUtils.cropImage(this, file, new File(AppUtils.getSmallAvatarPath()), REQUEST_CODE_CROP_IMAGE);
				}
				break;

			case REQUEST_CODE_PICK_PHOTO:
				if (intent != null) {
					Uri data = intent.getData();
					if (data != null) {
						// The gallery returns a Uri, which is turned into a file path so the same
						// exists-and-non-empty check and crop as the camera branch can run.
						String uriString = AppUtils.getRealPathFromUri(this, data);
						file = new File(uriString);
						if (file.exists() && file.length() > 0) {
							AppUtils.cropImage(this, file, new File(AppUtils.getSmallAvatarPath()),
									REQUEST_CODE_CROP_IMAGE);
						}
					}
				}
				break;

			case goodAtRequestCode:
			case experienceRequestCode:
			// The good-at editor, the experience editor and every 10011 screen finish the same
			// way: the views are rebuilt from the profile and dismissCurrentDialog notifies the
			// main page.
			case 10011:
				onCardAction();
				dismissCurrentDialog();
				break;
			}
		}
	}

	@Override
	public void onOptionClick(int optionCode) {
		// btn_id_0 starts the camera and btn_id_1 the gallery. Any exception, including a denied
		// permission, is only printed, so nothing is started and no message is shown.
		switch (optionCode) {
		case R.id.btn_id_0:
			try {
				takePhoto();
			} catch (PermissionDeniedException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_id_1:
			try {
				pickPhoto();
			} catch (PermissionDeniedException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onResult(Object responseObject, int requestCode, BaseApiRequest apiRequest) {
		switch (requestCode) {
		case 7:
			// The response is cast to UploadResult and handed on, with this activity passed as the
			// listener arguments.
			new HeadIconRequest(this, this, this, (UploadResult) responseObject).execute();
			break;

		case 12:
			Analytics.logEvent(this, "personal_details", "avatar_changed");
			// A null or empty path leaves both the stored avatar and the image view unchanged.
			// Otherwise the path is saved through AppUtils.updateAvatar and displayed.
			String headIconPath = (responseObject == null) ? "" : responseObject.toString();
			if (!TextUtils.isEmpty(headIconPath)) {
				AppUtils.updateAvatar(headIconPath);
				ImageLoader.getInstance().displayImage(headIconPath, avatarView,
						AppManager.getDoctorAvatarOptions());
			}
			break;

		case 72:
			Analytics.logEvent(this, "personal_details", "doctor_gender_changed");
			// After a gender change the page is redrawn and the main page is notified, the same as
			// when an edit screen returns.
			onCardAction();
			dismissCurrentDialog();
			break;
		}
	}

	/** 调用系统相机拍照 */
	@PermissionAnnotation(requestCode = REQUEST_CODE_TAKE_PHOTO)
	public void takePhoto() throws PermissionDeniedException {
		String[] permissions = { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };
		// If checkPermissions throws, nothing below runs and the camera is never started.
		checkPermissions(REQUEST_CODE_TAKE_PHOTO, permissions);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app writes the full-size photo to the big avatar path, and onActivityResult
		// reads that file back before cropping.
		Uri fileUri = AppUtils.getFileUri(intent, new File(AppUtils.getBigAvatarPath()));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
	}

	/** 调用系统图库选择照片 */
	@PermissionAnnotation(requestCode = REQUEST_CODE_PICK_PHOTO)
	public void pickPhoto() throws PermissionDeniedException {
		String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		// If checkPermissions throws, the gallery is never opened.
		checkPermissions(REQUEST_CODE_PICK_PHOTO, permissions);

		// This picks from external image storage. The chosen Uri comes back in onActivityResult
		// under REQUEST_CODE_PICK_PHOTO.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
	}

	private void onCardAction() {
		// The profile is read fresh on each call, so it reflects whatever the edit screens and
		// requests have stored in it.
		final UserProfile userProfile = AppManager.getInstance().getUserInfo().getUserProfile();

		// 认证状态
		final int verification = userProfile.getVerification();
		TextView verifyTextView = (TextView) findViewById(R.id.verify_id);
		// The view is selected for every state except 2. A state outside 1 to 4 keeps whatever
		// text was shown before.
		verifyTextView.setSelected(verification != 2);
		switch (verification) {
		case 1:
			verifyTextView.setText(R.string.has_verified);
			break;
		case 2:
			verifyTextView.setText(R.string.upload_doc);
			break;
		case 3:
			verifyTextView.setText(R.string.rejected);
			break;
		case 4:
			verifyTextView.setText(R.string.checking);
			break;
		}

		// name
		((TextView) findViewById(R.id.name_id)).setText(userProfile.getName());

		// gender
		int gender = userProfile.getGender();
		((TextView) findViewById(R.id.gender_id)).setText(gender == -1 ? R.string.common_not_select
				: (gender == 1 ? R.string.common_male : R.string.common_female));

		// hospital
		((TextView) findViewById(R.id.hospital_id)).setText(userProfile.getHospital());

		// department
		((TextView) findViewById(R.id.department_id)).setText(userProfile.getDepartment());

		// title
		((TextView) findViewById(R.id.occupation_id)).setText(userProfile.getTitle());

		// goodAt
		String goodAt = userProfile.getGoodAt() == null ? "" : userProfile.getGoodAt().replaceAll("(.{10}+).+", "$1...");
		// "(.{10}+).+" keeps the first 10 characters whenever at least one more follows, and
		// appends "...". For example, "abcdefghijkl" becomes "abcdefghij...", while 10 characters
		// or fewer stay as they are. Because "." does not match line breaks, each long line is cut
		// on its own.
		goodAtView.setText(goodAt);
		// The tag keeps the full value, possibly null, for the editor that onClick opens.
		goodAtView.setTag(userProfile.getGoodAt());

		// experience
		String experience = userProfile.getExperience() == null ? "" : userProfile.getExperience().replaceAll(
				"(.{10}+).+", "$1...");
		experienceView.setText(experience);
		// Experience follows the same rule: the shortened text is shown and the full text is
		// stored in the tag.
		experienceView.setTag(userProfile.getExperience());
	}

	// 通知医生主页刷新资料
	private void dismissCurrentDialog() {
		// The action string must match the IntentFilter in DoctorMainActivity, whose receiver
		// re-runs that page's onCardAction.
		Intent intent = new Intent("refresh_doctor_main");
		
		// LocalBroadcastManager delivers only within this app's process, so no other app receives
		// the refresh.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}
