/*
 * Draws the doctor's home page: a profile header with fans and page-view counts, good-at and
 * experience text, and a list of practice places. onCardAction builds all of these from the shared
 * UserProfile and starts a WorkPlaceListRequest. onResult case 313 then replaces the list with the
 * profile's hospital plus at most nine returned places. The local "refresh_doctor_main" broadcast
 * sent by DoctorInfoActivity re-runs onCardAction; its receiver is registered in initViews and
 * removed in onDestroy. Avatar upload follows the same camera or gallery, crop and upload path,
 * ending in onResult cases 7 and 12.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.annotation.PermissionAnnotation;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.DepartmentInfo2;
import com.lanmelix.mobdoc.doc.bean.DoctorExtraInfo;
import com.lanmelix.mobdoc.doc.bean.UploadResult;
import com.lanmelix.mobdoc.doc.bean.UserProfile;
import com.lanmelix.mobdoc.doc.error.PermissionDeniedException;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.BaseUploadFragment;
import com.lanmelix.mobdoc.doc.fragment.UploadAvatarFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.BaseCacheRequest;
import com.lanmelix.mobdoc.doc.request.HeadIconRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.request.ShareInfoRequest;
import com.lanmelix.mobdoc.doc.request.WorkPlaceListRequest;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.io.File;
import java.util.List;
import java.util.Locale;

@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_share, titleRes = R.string.doctor_main_page)
public class DoctorMainActivity extends LoadingShareActivity implements View.OnClickListener,
		BaseChoiceDialog.ConfirmListener<Void>, BaseUploadFragment.OnUploadSelectListener, ResponseListener<Object> {

	private TextView goodAtView, experienceView;
	private LinearLayout practicesContainer;
	private UploadAvatarFragment avatarUploadFragment;
	private ImageView avatarView;
	/**
	 * These two codes are final with constant initializers so they can serve as case labels in
	 * onActivityResult. They must not collide with 100, 101 or 10010.
	 */
	private final int goodAtRequestCode = 110, experienceRequestCode = 111;

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);

		setContentView(R.layout.doctor_main_layout);

		findViewById(R.id.common_good_at_layout_id).setOnClickListener(this);
		findViewById(R.id.common_experience_layout_id).setOnClickListener(this);
		findViewById(R.id.right_text_id).setOnClickListener(this);
		findViewById(R.id.common_detail_id).setOnClickListener(this);
		goodAtView = ((TextView) findViewById(R.id.common_good_at_id));
		experienceView = ((TextView) findViewById(R.id.common_experience_id));
		// All views that onCardAction writes into are looked up before the call below.
		practicesContainer = (LinearLayout) findViewById(R.id.practices_place_id);
		findViewById(R.id.practices_place_layout_id).setOnClickListener(this);

		// The first draw runs directly. After that, each refresh broadcast redraws the page and
		// sends one more WorkPlaceListRequest.
		onCardAction();

		IntentFilter refreshFilter = new IntentFilter("refresh_doctor_main");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, refreshFilter);
	}

	/**
	 * As a field initializer, the receiver already exists when initViews registers it and when
	 * onDestroy removes it.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			onCardAction();
		}
	};

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops refresh broadcasts from reaching a destroyed
		// page.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.right_text_id:
			// "15" is passed to ShareInfoRequest as-is. onResult case 85 shares a DoctorExtraInfo
			// whenever a non-null one arrives.
			new ShareInfoRequest(this, this, this, "15").execute();
			break;
		case R.id.practices_place_layout_id:
			startActivity(new Intent(this, PracticePlaceActivity.class));
			break;
		case R.id.common_detail_id:
			Analytics.logEvent(this, "doctorHomePage", "goto_personal_details");
			Intent intent = new Intent(this, DoctorInfoActivity.class);
			startActivity(intent);
			break;
		// The avatar's click listener is attached in onCardAction, not in initViews.
		case R.id.avatar_id:
			Analytics.logEvent(this, "doctorHomePage", "avatar");
			if (avatarUploadFragment == null) {
				avatarUploadFragment = new UploadAvatarFragment();
				avatarUploadFragment.setListener(this);
			}
			avatarUploadFragment.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
			break;
		case R.id.common_good_at_layout_id:
			Analytics.logEvent(this, "doctorHomePage", "speciality_change");
			// onCardAction always stores a non-null tag, so the editor receives the full text or
			// "".
			Intent goodAtIntent = EditGoodAtActivity.createIntent(this, goodAtView.getTag() == null ? "" : goodAtView
					.getTag().toString());
			startActivityForResult(goodAtIntent, goodAtRequestCode);
			break;
		case R.id.common_experience_layout_id:
			Analytics.logEvent(this, "doctorHomePage", "working_experience_change");
			Intent experienceIntent = EditExperienceActivity.createIntent(this, experienceView.getTag() == null ? ""
					: experienceView.getTag().toString());
			startActivityForResult(experienceIntent, experienceRequestCode);
			break;
		}
	}

	private static final int REQUEST_CODE_TAKE_PHOTO = 100;
	private static final int REQUEST_CODE_PICK_PHOTO = 101;
	private static final int REQUEST_CODE_CROP_IMAGE = 10010;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// super runs first so that the base activity also receives every result.
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			File file;
			switch (requestCode) {
			case REQUEST_CODE_CROP_IMAGE:
				new BaseCacheRequest(AppUtils.getSmallAvatarPath(), this, this, this).execute();
				break;

			case REQUEST_CODE_TAKE_PHOTO:
				file = new File(AppUtils.getBigAvatarPath());
				// The camera writes to the big avatar path set in takePhoto. A missing or empty
				// file means nothing was captured, so the crop is skipped.
				if (file.exists() && file.length() > 0) {
					AppUtils.cropImage(this, file, new File(AppUtils.getSmallAvatarPath()), REQUEST_CODE_CROP_IMAGE);
				}
				break;

			case REQUEST_CODE_PICK_PHOTO:
				if (intent != null) {
					Uri data = intent.getData();
					if (data != null) {
						// The gallery Uri is resolved to a file path so the same checks and crop
						// as the camera branch apply.
						String uriString = AppUtils.getRealPathFromUri(this, data);
						file = new File(uriString);
						if (file.exists() && file.length() > 0) {
							AppUtils.cropImage(this, file, new File(AppUtils.getSmallAvatarPath()),
									REQUEST_CODE_CROP_IMAGE);
						}
					}
				}
				break;

			// Only the two editors launched here redraw the page directly. Edits made in
			// DoctorInfoActivity arrive through the broadcast receiver instead.
			case goodAtRequestCode:
			case experienceRequestCode:
				onCardAction();
				break;
			}
		}
	}

	@Override
	public void onFailure(String errorMessage, int requestCode, int errorNumber, BaseApiRequest apiRequest) {
		super.onFailure(errorMessage, requestCode, errorNumber, apiRequest);
	}

	@Override
	public void onResult(Object responseObject, int requestCode, BaseApiRequest apiRequest) {
		switch (requestCode) {
		case 7:
			// The response is cast to UploadResult and passed to HeadIconRequest, with this
			// activity as the listener arguments.
			new HeadIconRequest(this, this, this, (UploadResult) responseObject).execute();
			break;

		case 12:
			Analytics.logEvent(this, "doctorHomePage", "avatar_changed");
			// A null or empty path leaves the avatar untouched. Otherwise it is stored through
			// AppUtils.updateAvatar and shown.
			String headIconPath = (responseObject == null) ? "" : responseObject.toString();
			if (!TextUtils.isEmpty(headIconPath)) {
				AppUtils.updateAvatar(headIconPath);
				ImageLoader.getInstance().displayImage(headIconPath, avatarView,
						AppManager.getDoctorAvatarOptions());
			}
			break;
		case 85:
			DoctorExtraInfo extraInfo = (DoctorExtraInfo) responseObject;
			if (extraInfo != null) {
				share(extraInfo);
			}
			break;
		case 313:
			// The list can arrive after the user has left the page, so a finishing activity skips
			// the rebuild.
			if (isFinishing()) {
				return;
			}
			@SuppressWarnings("unchecked")
			List<DepartmentInfo2> practices = (List<DepartmentInfo2>) responseObject;
			// A null list leaves the container as onCardAction drew it, holding only the profile
			// row.
			if (practices != null) {
				// 第一条是用户资料中的医院和科室，之后最多 9 个执业地点
				UserProfile myProfile = getAppManager().getUserInfo().getUserProfile();
				// Clearing removes the row onCardAction added, so the profile row is not doubled
				// when it is added again below.
				practicesContainer.removeAllViews();
				practicesContainer.addView(createPracticeTextView(String.format(Locale.CHINA, "%1$s %2$s",
						myProfile.getHospital(), myProfile.getDepartment())));
				int size = 0;
				for (DepartmentInfo2 s : practices) {
					size++;
					// size is incremented before this check, so entries 1 to 9 are added and the
					// 10th ends the loop. A list of 12 gives the profile row plus 9 places, 10
					// rows in all. An empty list leaves only the profile row.
					if (size >= 10) {
						break;
					}
					practicesContainer.addView(createPracticeTextView(String.format(Locale.CHINA, "%1$s %2$s",
							s.getHospitalName(), s.getDepartmentName())));
				}
			}
			break;
		}
	}

	@Override
	public void onConfirm(Void choiceData) {
		// Confirming the choice dialog opens the verification screen.
		startActivity(new Intent(this, DoctorVerifyActivity.class));
	}

	@Override
	public void onSelect(int id) {
		switch (id) {
		// Here the camera is btn_id_0 and the gallery is btn_id_2. Any exception, including a
		// denied permission, is only printed.
		case R.id.btn_id_0:
			try {
				takePhoto();
			} catch (PermissionDeniedException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_id_2:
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

	/** 调用系统相机拍照 */
	@PermissionAnnotation(requestCode = REQUEST_CODE_TAKE_PHOTO)
	public void takePhoto() throws PermissionDeniedException {
		// If checkPermissions throws, the camera is never started. Otherwise the photo is written
		// to the big avatar path for onActivityResult to crop.
		String[] permissions = { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };
		// If checkPermissions throws, nothing below runs and the camera is never started.
		checkPermissions(REQUEST_CODE_TAKE_PHOTO, permissions);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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

		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
	}

	private void onCardAction() {
		// The shared profile is re-read on every call, including each refresh broadcast.
		final UserProfile myProfile = getAppManager().getUserInfo().getUserProfile();

		// 个人资料
		findViewById(R.id.doctor_info_layout_id).setOnClickListener(this);
		((TextView) findViewById(R.id.name_id)).setText(myProfile.getName() == null ? "" : myProfile.getName());
		((TextView) findViewById(R.id.common_detail_id)).setText(myProfile.getTitle() == null ? "" : myProfile
				.getTitle());

		TextView textView = (TextView) findViewById(R.id.common_follow_id);
		// For example, 42 fans gives "42\n粉丝", which has length 5. The span from length-2 to
		// length colors only the two-character label, so changing the label means changing the
		// offset too.
		final SpannableString spannableString = new SpannableString(String.format(Locale.CHINA, "%d\n粉丝",
				myProfile.getFansCount()));
		spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getAppManager(),
				R.color.main_color)), spannableString.length() - 2, spannableString.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView.setText(spannableString);

		// avatarView is looked up and given its listener on every redraw, and onResult case 12
		// draws into that reference.
		avatarView = (ImageView) findViewById(R.id.avatar_id);
		avatarView.setOnClickListener(this);

		// A null icon path becomes an empty string before it reaches the loader.
		ImageLoader.getInstance().displayImage(
				myProfile.getHeadIconPath() == null ? "" : myProfile.getHeadIconPath(), avatarView,
				AppManager.getDoctorAvatarOptions());

		// goodAt
		goodAtView.setText(myProfile.getGoodAt() == null ? "" : myProfile.getGoodAt());
		// Unlike DoctorInfoActivity, the text is shown in full here, and the tag is never null.
		goodAtView.setTag(myProfile.getGoodAt() == null ? "" : myProfile.getGoodAt());

		// experience
		experienceView.setText(myProfile.getExperience() == null ? "" : myProfile.getExperience());
		experienceView.setTag(myProfile.getExperience() == null ? "" : myProfile.getExperience());

		TextView pvTextView = (TextView) findViewById(R.id.pv_id);
		// Page views work the same way with a three-character label: 7 gives "7\n浏览量", and the
		// span covers indices 2 to 5.
		final SpannableString pvSpannableString = new SpannableString(String.format(Locale.CHINA, "%d\n浏览量",
				myProfile.getPageViewCount()));
		pvSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getAppManager(),
				R.color.main_color)), pvSpannableString.length() - 3, pvSpannableString.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		pvTextView.setText(pvSpannableString);

		// 更新工作地点
		practicesContainer.removeAllViews();
		// The profile's own hospital and department appear at once, before any list of places
		// arrives.
		practicesContainer.addView(createPracticeTextView(String.format(Locale.CHINA, "%1$s %2$s",
				myProfile.getHospital(), myProfile.getDepartment())));
		// A new request is sent on every call, so each refresh reloads the practice places.
		new WorkPlaceListRequest(this).execute();
	}

	private View createPracticeTextView(CharSequence charSequence) {
		// Sizes are given in dp and converted so spacing stays the same across screen densities: 5
		// dp of padding on each side and 7 dp between the dot and the text.
		final int dp5 = getAppManager().dpToPx(5);
		TextView textView = new TextView(this);
		textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.point3, 0, 0, 0);
		textView.setCompoundDrawablePadding(getAppManager().dpToPx(7));
		textView.setPadding(dp5, dp5, dp5, dp5);
		textView.setTextColor(ContextCompat.getColor(this, R.color.my_page_hint_text_color));
		// A single line cut at the end keeps a long hospital or department name from wrapping.
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setGravity(Gravity.LEFT);
		textView.setText(charSequence);
		return textView;
	}
}
