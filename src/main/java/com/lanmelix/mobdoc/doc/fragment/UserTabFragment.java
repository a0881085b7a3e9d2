/*
 * Shows the signed-in doctor's profile tab: avatar, name, verification, score, coin, brand value,
 * task reward hint, hospital record status and an app update entry, plus rows that open other
 * screens or web pages. Each onResume sends several requests, and their answers come back to
 * onResult, told apart by request code, to update the view fields captured in createView. The
 * check-update row's state is shared by onResult, the stateReceiver broadcast and onClick through
 * the view's tag and selected flag. An avatar change runs in order through onSelect (camera or
 * gallery), onActivityResult (crop, then upload) and onResult (save and display).
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.activity.BaseWebActivity;
import com.lanmelix.mobdoc.doc.activity.BonusActivity;
import com.lanmelix.mobdoc.doc.activity.ChargeServiceActivity;
import com.lanmelix.mobdoc.doc.activity.DingCoinActivity;
import com.lanmelix.mobdoc.doc.activity.DoctorInfoActivity;
import com.lanmelix.mobdoc.doc.activity.DoctorMainActivity;
import com.lanmelix.mobdoc.doc.activity.IntExcActivity;
import com.lanmelix.mobdoc.doc.activity.NoticeActivity;
import com.lanmelix.mobdoc.doc.annotation.PermissionAnnotation;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.error.PermissionDeniedException;
import com.lanmelix.mobdoc.doc.bean.UploadResult;
import com.lanmelix.mobdoc.doc.bean.ScoreState;
import com.lanmelix.mobdoc.doc.bean.UpdateInfo;
import com.lanmelix.mobdoc.doc.bean.UserProfile;
import com.lanmelix.mobdoc.doc.prefs.RedPointPrefs;
import com.lanmelix.mobdoc.doc.request.BrandValueRequest;
import com.lanmelix.mobdoc.doc.request.CoinRequest;
import com.lanmelix.mobdoc.doc.request.ImageUploadRequest;
import com.lanmelix.mobdoc.doc.request.LogoutRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.TaskStatusRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.request.GetTotalScoreRequest;
import com.lanmelix.mobdoc.doc.request.HeadIconRequest;
import com.lanmelix.mobdoc.doc.request.NewestVersionRequest;
import com.lanmelix.mobdoc.doc.service.DownloadApkService;
import com.lanmelix.mobdoc.doc.service.SilentApkService;
import com.lanmelix.mobdoc.doc.util.UrlUtil;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.util.SessionHelper;
import com.lanmelix.mobdoc.tracking.Analytics;
import com.talmedor.doctor.bean.AuditResult;
import com.talmedor.doctor.concrete.record.RecordFailActivity;
import com.talmedor.doctor.concrete.record.SendHospRecordActivity;
import com.talmedor.doctor.api.RecordCheckRequest;
import com.talmedor.doctor.model.RecordStatus;

import java.io.File;

public class UserTabFragment extends LoadingBaseFragment implements View.OnClickListener,
		BaseChoiceDialog.ConfirmListener<Void>, BaseUploadFragment.OnUploadSelectListener,
		ResponseListener<Object> {

	/**
	 * 接收积分更新和安装包下载完成的广播
	 */
	private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// 防止Activity销毁后执行UI更新
			if (getActivity() == null) {
				return;
			}

			// The "update_bonus" action only sends a new total score request; the new value is
			// shown when onResult gets code 57.
			String action = intent.getAction();
			if ("update_bonus".equals(action)) {
				new GetTotalScoreRequest(UserTabFragment.this).execute();
			} else if ("downloaded_finished".equals(action) && checkUpdateView != null && rightText != null) {
				// The version code falls back to 0 if the extra is missing. Setting the path as
				// the tag with selected=true makes the next click install the APK instead of
				// showing the upgrade dialog.
				int versionCode = intent.getIntExtra("apk_version_code", 0);
				String apkPath = AppUtils.getApkPath(versionCode);
				checkUpdateView.setTag(apkPath);
				checkUpdateView.setSelected(true);
				rightText.setText(getAppManager().getString(R.string.click_to_install_apk));
			}
		}
	};

	/**
	 * Registered in onAttach and removed in onDetach, so it listens for
	 * "RESERVE_RECORD_STATUS_CHANGE" for the whole time the fragment is attached.
	 */
	private BroadcastReceiver reserveReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (getActivity() == null) {
				return;
			}
		}
	};

	private ImageView avatarView;

	/**
	 * Created on the first consultation-record click and reused after that.
	 */
	private RedPointPrefs consultHelper;

	/**
	 * The tag holds null, an UpdateInfo or an APK path string. Selected means the APK file is
	 * ready to install. onClick branches on both.
	 */
	private View checkUpdateView;
	private TextView taskText;
	private TextView integralText;
	private TextView dingCoinText;
	private TextView brandValueText;
	/**
	 * Label inside checkUpdateView that shows the update state text.
	 */
	private TextView rightText;
	private TextView hospitalRecordText;
	/**
	 * Created on the first avatar tap and reused for every later tap.
	 */
	private UploadAvatarFragment avatarFragment;
	/**
	 * Null unless the parent fragment implements ConsultRecordListener.
	 */
	private ConsultRecordListener parentListener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		Analytics.onEvent(context, "me", "open_page");

		if (getParentFragment() instanceof ConsultRecordListener) {
			parentListener = (ConsultRecordListener) getParentFragment();
		}

		// Unlike stateReceiver, this one is tied to attach/detach rather than to the view, so it
		// lives for the fragment's whole attachment.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reserveReceiver, new IntentFilter("RESERVE_RECORD_STATUS_CHANGE"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		IntentFilter intentFilter = new IntentFilter("state_tag");
		intentFilter.addAction("update_bonus");
		intentFilter.addAction("downloaded_finished");
		// stateReceiver writes to view fields, so it is registered together with the view and
		// removed in onDestroyView.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(stateReceiver, intentFilter);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// These six requests run on every resume, so the figures refresh each time the tab comes
		// back. Each result returns to onResult under its own request code.
		new GetTotalScoreRequest(this).execute();
		new CoinRequest(this).execute();
		new BrandValueRequest(this).execute();
		new NewestVersionRequest(this).execute();
		new TaskStatusRequest(this).execute();
		new RecordCheckRequest(this).execute();

		// 同步更新头像和姓名
		ImageLoader.getInstance().displayImage(getAppManager().getUserManager().getCurrentUser().getHeadIconPath(), avatarView, AppManager.getDoctorAvatarOptions());
		// Avatar and name are read again from the current user, which picks up any changes made
		// since createView. getView may be null, hence the check.
		View view = getView();
		if (view != null) {
			TextView nameView = (TextView) view.findViewById(R.id.user_name_id);
			nameView.setText(getAppManager().getUserManager().getCurrentUser().getName());
		}
	}

	@Override
	public void onDestroyView() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(stateReceiver);
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reserveReceiver);
		super.onDetach();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_tab_layout, null);

		UserProfile profile = getAppManager().getUserManager().getCurrentUser();

		Drawable right = ContextCompat.getDrawable(getActivity(), R.drawable.ic_camera);
		right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());

		avatarView = (ImageView) view.findViewById(R.id.user_avatar_id);
		ImageLoader.getInstance().displayImage(profile.getHeadIconPath(), avatarView, AppManager.getDoctorAvatarOptions());
		avatarView.setOnClickListener(this);

		TextView nameView = (TextView) view.findViewById(R.id.user_name_id);
		nameView.setText(profile.getName());

		// 认证状态图标
		TextView verifyView = (TextView) view.findViewById(R.id.verify_ic_id);
		// A value of 1 selects the verified icon. Any other value, 2 included, gets the
		// not-verified icon.
		int verifyState = profile.getVerification();
		Drawable verifyIc = ContextCompat.getDrawable(getActivity(), (verifyState == 1) ? R.drawable.ic_verify2 : R.drawable.ic_not_verify1);
		verifyIc.setBounds(0, 0, verifyIc.getMinimumWidth(), verifyIc.getMinimumHeight());
		verifyView.setCompoundDrawables(verifyIc, null, null, null);

		// 如果还没有提交审核信息
		TextView verifyTipView = (TextView) view.findViewById(R.id.common_forward_id);
		// The tip text appears only for state 2. Every other state blanks it.
		verifyTipView.setText((verifyState == 2) ? getString(R.string.require_verify_info) : "");

		integralText = (TextView) view.findViewById(R.id.user_integral_id);
		integralText.setText(String.valueOf(profile.getScore()));

		dingCoinText = (TextView) view.findViewById(R.id.common_ding_coin);
		// A null or empty coin value shows "0". The regex turns an all-zero decimal such as "0.00"
		// or "00.0" into "0" and leaves "12.50" unchanged.
		String dingCoin = TextUtils.isEmpty(profile.getDingCoin()) ? "0" : profile.getDingCoin().replaceAll("^00*\\.0*0$", "0");
		dingCoinText.setText(dingCoin);

		// 品牌价值
		brandValueText = (TextView) view.findViewById(R.id.user_brand_value_id);
		brandValueText.setText(String.valueOf(profile.getBrandValue()));

		// Its click relies on the AuditResult tag set by onResult code 10111. Until that result
		// arrives, a click does nothing.
		hospitalRecordText = (TextView) view.findViewById(R.id.hospital_record_tv);
		hospitalRecordText.setOnClickListener(this);

		view.findViewById(R.id.common_invite_id).setOnClickListener(this);
		((View) view.findViewById(R.id.consultation_record)).setOnClickListener(this);
		view.findViewById(R.id.task_layout_id).setOnClickListener(this);
		view.findViewById(R.id.common_announce_id).setOnClickListener(this);
		view.findViewById(R.id.charge_setting).setOnClickListener(this);
		view.findViewById(R.id.xin_yi_record).setOnClickListener(this);
		view.findViewById(R.id.doctor_info_layout_id).setOnClickListener(this);
		view.findViewById(R.id.common_my_main_page).setOnClickListener(this);
		view.findViewById(R.id.user_integral_layout_id).setOnClickListener(this);
		view.findViewById(R.id.common_ding_coin_layout).setOnClickListener(this);
		view.findViewById(R.id.user_brand_value_layout_id).setOnClickListener(this);
		view.findViewById(R.id.int_change_layout_id).setOnClickListener(this);
		view.findViewById(R.id.common_introduction_id).setOnClickListener(this);

		// The tag starts out null, so clicks are ignored until onResult code 52 or the download
		// broadcast sets it.
		checkUpdateView = view.findViewById(R.id.check_update_id);
		checkUpdateView.setOnClickListener(this);
		rightText = (TextView) checkUpdateView.findViewById(R.id.common_right_id);

		taskText = (TextView) view.findViewById(R.id.task_id);
		// Stays blank until onResult code 192 reports the reward state.
		taskText.setText("");

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.user_avatar_id:
				Analytics.onEvent(getActivity(), "me", "avatar");
				if (this.avatarFragment == null) {
					this.avatarFragment = new UploadAvatarFragment();
					this.avatarFragment.setListener(this);
				}
				// Each show uses a new timestamp as its fragment tag.
				this.avatarFragment.show(getChildFragmentManager(), String.valueOf(System.currentTimeMillis()));
				break;
			case R.id.common_invite_id:
				Analytics.onEvent(getActivity(), "me", "goto_invite_friends");
				BaseWebActivity.start(getActivity(), getAppManager().getString(R.string.invite_friend_to_reg),
						UrlUtil.joinUrl(DbHelper.getInstance().getAttribute("h5.basic.url"), "app/page/doctor-home/recommend/index"));
				break;
			case R.id.task_layout_id:
				Analytics.onEvent(getActivity(), "me", "goto_my_task");
				BaseWebActivity.startWithPath(getActivity(), "", DbHelper.getInstance().getAttribute("h5.basic.url"),
						"app/page/task/my");
				break;
			case R.id.consultation_record:
				Analytics.onEvent(getActivity(), "me", "goto_consultation_records");
				if (consultHelper == null) {
					consultHelper = new RedPointPrefs(getActivity());
				}
				// Stores 0 for the reserve record count before telling the parent and opening the
				// web page.
				consultHelper.setReserveRecord(0);

				if (parentListener != null) {
					parentListener.onConsultRecordOpen();
				}

				BaseWebActivity.startWithPath(getActivity(), "", DbHelper.getInstance().getAttribute("h5.basic.url"),
						"/app/page/expert/consult-record");
				break;
			case R.id.common_announce_id:
				Analytics.onEvent(getActivity(), "me", "goto_my_post");
				startActivity(new Intent(getActivity(), NoticeActivity.class));
				break;
			case R.id.doctor_info_layout_id:
				Analytics.onEvent(getActivity(), "me", "goto_personal_details");
				startActivity(new Intent(getActivity(), DoctorInfoActivity.class));
				break;
			case R.id.common_my_main_page:
				Analytics.onEvent(getActivity(), "me", "goto_doctorHomePage");
				startActivity(new Intent(getActivity(), DoctorMainActivity.class));
				break;
			case R.id.int_change_layout_id:
				Analytics.onEvent(getActivity(), "me", "score_exchange");
				startActivity(new Intent(getActivity(), IntExcActivity.class));
				break;
			case R.id.user_integral_layout_id:
				Analytics.onEvent(getActivity(), "me", "goto_score_history");
				startActivity(new Intent(getActivity(), BonusActivity.class));
				break;
			case R.id.common_ding_coin_layout:
				Analytics.onEvent(getActivity(), "me", "goto_my_dingcoin");
				DingCoinActivity.start(getActivity());
				break;
			case R.id.user_brand_value_layout_id:
				BaseWebActivity.startWithPath(getActivity(), "", DbHelper.getInstance().getAttribute("h5.basic.url"), "/app/page/brand/my-brand");
				break;
			case R.id.common_introduction_id:
				String url = UrlUtil.joinUrl(DbHelper.getInstance().getAttribute("h5.basic.url"),
						"app/page/guide/introduction");
				BaseWebActivity.start(v.getContext(),
						getString(R.string.function_intro),
						url);
				break;
			case R.id.check_update_id:
				// 1.如果有最新版本可用
				if (v.getTag() != null) {
					// 1.1 如果安装包已下载完毕, 直接安装即可
					if (v.isSelected()) {
						// The tag is a path string only while the row is selected. An empty path
						// starts nothing.
						String filePath = v.getTag().toString();
						if (filePath.length() >= 1) {
							Intent intent = AppUtils.createInstallIntent(filePath);
							startActivity(intent);
						}
					} else { // 1.2 如果安装包尚未下载完毕, 弹出下载提示
						// 1.2.1 如果没有正在下载的服务
						if (!AppUtils.isServiceRunning(getAppManager(), DownloadApkService.class)) {
							// 1.2.2 弹出升级对话框
							if (v.getTag() instanceof UpdateInfo) {
								// The tag is an UpdateInfo only in the not-yet-downloaded case.
								// Its description, package path, MD5, forced flag and version code
								// are handed to the upgrade dialog.
								UpdateInfo updateInfo = (UpdateInfo) v.getTag();
								if (updateInfo != null) {
									UpgradeFragment
											.newInstance(updateInfo.getDescription(), updateInfo.getPackagePath(),
													updateInfo.getPackageMd5(), updateInfo.isForcedUpdate(), updateInfo.getVersionCode())
											.show(getChildFragmentManager(), String.valueOf(System.currentTimeMillis()));
								}
							}
						}
					}
				}

				break;
			case R.id.hospital_record_tv:
				// Before the record-check result arrives there is no tag, so info stays null and
				// the click does nothing. The RECORDING and RECORDED statuses also open nothing
				// here.
				AuditResult info = null;
				Object tag = v.getTag(R.id.common_data);
				if (tag instanceof AuditResult) {
					info = (AuditResult) tag;
				}

				if (info != null) {
					RecordStatus status = info.getResult();
					if (status != null) {
						switch (status) {
							case NO_RECORD:
								startActivity(new Intent(v.getContext(), SendHospRecordActivity.class));
								break;
							case RECORD_FAIL:
								// A null reason is passed on as an empty string.
								startActivity(RecordFailActivity.newIntent(v.getContext(), info.getReason() == null ? "" : info.getReason()));
								break;
						}
					}
				}
				break;
			case R.id.xin_yi_record:
				Analytics.onEvent(getActivity(), "me", "goto_patient_tip");
				String xinyiUrl = UrlUtil.joinUrl(DbHelper.getInstance().getAttribute("h5.basic.url"), "app/page/doctor-home/patient-xinyi");
				BaseWebActivity.start(getActivity(),
						getString(R.string.patient_xin_yi),
						xinyiUrl);
				break;
			case R.id.charge_setting:
				Analytics.onEvent(getActivity(), "me", "goto_charge_setting");
				startActivity(new Intent(getActivity(), ChargeServiceActivity.class));
				break;
		}
	}

	@Override
	public void onConfirm(Void data) {
		// Sent after the choice dialog is confirmed. Success and failure both come back under
		// request code 6.
		new LogoutRequest(this, this, this).execute();
	}

	@Override
	public void onResult(Object data, int requestCode, BaseApiRequest request) {
		// Most branches check getActivity() first, because a response can arrive after the
		// fragment has detached and the view fields would then be stale.
		switch (requestCode) {
			case 7:
				// 1.上传头像
				if (data instanceof UploadResult) {
					// An UploadResult is passed straight on to HeadIconRequest. A different data
					// type is dropped.
					new HeadIconRequest(this, this, this, (UploadResult) data).execute();
				}
				break;
			case 12:
				Analytics.onEvent(getActivity(), "me", "avatar_changed");

				// 2.更新本地头像
				String localPath = (String) data;
				// The avatar path is saved even when detached. Only the on-screen refresh needs an
				// attached activity.
				AppUtils.updateAvatar(localPath);
				if (getActivity() != null) {
					ImageLoader.getInstance().displayImage(localPath, avatarView, AppManager.getDoctorAvatarOptions());
				}
				break;
			case 6:
				// 退出登录
				SessionHelper.logoutAndRelogin();
				if (getActivity() != null) {
					getActivity().finish();
				}
				break;
			case 57:
				// 总积分
				if (getActivity() != null && data instanceof ScoreState) {
					ScoreState score = (ScoreState) data;
					int totalScore = score.getScore();
					integralText.setText(String.valueOf(totalScore));
				}
				break;
			case 128:
				// 顶币
				if (getActivity() != null) {
					// The data is cast to Double. For example, 0.0 becomes "0.0" and then "0",
					// while 3.5 stays "3.5".
					double coin = (Double) data;
					dingCoinText.setText(String.valueOf(coin));
					dingCoinText.setText(String.valueOf(coin).replaceAll("^00*\\.0*0$", "0"));
				}
				break;
			case 52:
				UpdateInfo updateInfo = (UpdateInfo) data;
				if (updateInfo == null || getActivity() == null) {
					return;
				}

				// 1.如果正在下载安装包, 不显示更新提示
				boolean isUpgrade = updateInfo.isOptionalUpdate() || updateInfo.isForcedUpdate();
				// While either APK service is running, the tag is cleared so clicks do nothing,
				// and the label keeps its previous text.
				if (AppUtils.isServiceRunning(getAppManager(), DownloadApkService.class)
						|| AppUtils.isServiceRunning(getAppManager(), SilentApkService.class)) {
					this.checkUpdateView.setTag(null);
					this.checkUpdateView.setSelected(false);
					return;
				}

				// 2.当前版本是否应该升级
				if (isUpgrade) {
					String filePath = AppUtils.getApkPath(updateInfo.getVersionCode());
					File file = new File(filePath);
					long length = file.length();
					// 3.如果安装包已下载完毕, 直接安装即可
					boolean isDownloaded = file.exists() && length > 0 && length == this.getAppManager().getDownloadPrefs()
							.getApkSize(updateInfo.getVersionCode());
					this.rightText.setText(getAppManager()
							.getString((isDownloaded ? R.string.click_to_install_apk : R.string.find_upgrade)));

					this.checkUpdateView.setSelected(isDownloaded);
					// This tag choice steers onClick: the file path leads to installation, and the
					// UpdateInfo leads to the upgrade dialog.
					this.checkUpdateView.setTag((isDownloaded) ? filePath : updateInfo);
				} else {
					// No upgrade: the tag is cleared, so clicking the row does nothing.
					this.rightText.setText(getAppManager().getString(R.string.find_no_upgrade));
					this.checkUpdateView.setSelected(false);
					this.checkUpdateView.setTag(null);
				}
				break;
			case 192:
				// 任务奖励状态
				if (getActivity() != null) {
					// The data is cast to boolean. True shows the reward hint and false blanks the
					// text.
					taskText.setText((boolean) data ? getAppManager().getString(R.string.get_the_rewards) : "");
				}
				break;
			case 311:
				// 品牌价值
				if (getActivity() != null) {
					// String.valueOf shows whatever type the request returned, without converting
					// it.
					brandValueText.setText(String.valueOf(data));
				}
				break;
			case 10111:
				// 医院备案状态
				if (getActivity() != null) {
					AuditResult info = (AuditResult) data;
					if (info != null) {
						RecordStatus status = info.getResult();
						if (status != null) {
							// Saved on the view so that onClick can open the screen that matches
							// the status.
							hospitalRecordText.setTag(R.id.common_data, info);
							switch (status) {
								case NO_RECORD:
									// No record yet: clickable, opens the record submission
									// screen.
									hospitalRecordText.setClickable(true);
									hospitalRecordText.setVisibility(View.VISIBLE);
									hospitalRecordText.setText(getAppManager().getString(R.string.hospital_record_hint4));
									hospitalRecordText.setBackgroundColor(ContextCompat.getColor(getAppManager(), R.color.yellow11));
									hospitalRecordText.setTextColor(ContextCompat.getColor(getAppManager(), R.color.yellow12));
									break;
								case RECORDING:
									// In progress: shown but not clickable.
									hospitalRecordText.setClickable(false);
									hospitalRecordText.setVisibility(View.VISIBLE);
									hospitalRecordText.setText(getAppManager().getString(R.string.hospital_record_hint7_));
									hospitalRecordText.setBackgroundColor(ContextCompat.getColor(getAppManager(), R.color.blue12));
									hospitalRecordText.setTextColor(ContextCompat.getColor(getAppManager(), R.color.blue13));
									break;
								case RECORDED:
									// Hidden once the record is done.
									hospitalRecordText.setVisibility(View.GONE);
									break;
								case RECORD_FAIL:
									// Failed: clickable, opens the failure screen with its reason.
									hospitalRecordText.setClickable(true);
									hospitalRecordText.setVisibility(View.VISIBLE);
									hospitalRecordText.setText(getAppManager().getString(R.string.hospital_record_hint5));
									hospitalRecordText.setBackgroundColor(ContextCompat.getColor(getAppManager(), R.color.red5));
									hospitalRecordText.setTextColor(ContextCompat.getColor(getAppManager(), R.color.red6));
									break;
							}
						}
					}
				}
				break;
		}
	}

	@Override
	public void onFailure(String error, int statusCode, int requestCode, BaseApiRequest request) {
		switch (requestCode) {
			case 6:
				// 退出登录
				SessionHelper.logoutAndRelogin();
				break;
			default:
				super.onFailure(error, statusCode, requestCode, request);
		}
	}

	@Override
	public void onSelect(int btnId) {
		// btn_id_0 takes a photo, btn_id_2 picks one from the gallery, and other ids are ignored.
		// Permission and runtime errors are printed and not rethrown, so a failed choice just has
		// no effect.
		switch (btnId) {
			case R.id.btn_id_0:
				try {
					this.takePhoto();
				} catch (PermissionDeniedException pde) {
					pde.printStackTrace();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				break;
			case R.id.btn_id_2:
				try {
					this.pickPhoto();
				} catch (PermissionDeniedException pde) {
					pde.printStackTrace();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK is handled here. Every result, handled or not, is also passed to super.
		switch (resultCode) {
			case Activity.RESULT_OK:
				switch (requestCode) {
					case 100:
						// 拍照返回
						File srcFile = new File(AppUtils.getBigAvatarPath());
						// The camera writes to the big-avatar path given in takePhoto. A missing
						// or empty file skips the crop.
						if (srcFile.exists() && srcFile.length() > 0) {
							File desFile = new File(AppUtils.getSmallAvatarPath());
							// Crops into the small-avatar path with request code 10010, which this
							// method treats as crop completion.
							AppUtils.cropImage(getActivity(), srcFile, desFile, 10010);
						}
						break;
					case 101:
						// 相册返回
						if (data != null) {
							Uri uri = data.getData();
							if (uri != null) {
								// The gallery Uri is turned into a file path so the same crop step
								// can be used.
								File file = new File(AppUtils.getRealPathFromUri(getActivity(), uri));
								if (file.exists() && file.length() > 0) {
									File toFile = new File(AppUtils
											.getSmallAvatarPath());
									AppUtils.cropImage(getActivity(), file, toFile, 10010);
								}
							}
						}
						break;
					case 10010:
						// 裁剪完成, 上传头像
						new ImageUploadRequest(AppUtils.getSmallAvatarPath(), UserTabFragment.this, this, UserTabFragment.this).execute();
						break;
				}
				super.onActivityResult(requestCode, resultCode, data);
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}

	}

	@Override
	protected void onPermissionDenied(int permissionId) {
		// Only camera code 100 is forwarded to the base handling. Denials for any other code, 101
		// included, are not forwarded.
		switch (permissionId) {
			case 100:
				super.onPermissionDenied(100);
				break;
		}
	}

	/**
	 * 启用相机
	 *
	 * @throws PermissionDeniedException
	 */
	@PermissionAnnotation(requestCode = 100)
	public void takePhoto() throws PermissionDeniedException {
		// If the check throws, the capture intent is never started and the exception reaches
		// onSelect.
		requestPermissionsChecked(100, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera save the full image at the big-avatar path that
		// onActivityResult case 100 reads.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(intent, new File(AppUtils.getBigAvatarPath())));

		// Started from the host activity with code 100, which matches the camera branch of
		// onActivityResult.
		getActivity().startActivityForResult(intent, 100);
	}

	/**
	 * 启动相册
	 *
	 * @throws PermissionDeniedException
	 */
	@PermissionAnnotation(requestCode = 101)
	public void pickPhoto() throws PermissionDeniedException {
		// Gallery picking asks only for storage permission. A thrown check stops the picker from
		// opening.
		requestPermissionsChecked(101, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		// Code 101 matches the gallery branch of onActivityResult.
		getActivity().startActivityForResult(intent, 101);
	}

	/**
	 * Lets a parent fragment react when the consultation record page is opened from this tab.
	 */
	public interface ConsultRecordListener {
		void onConsultRecordOpen();
	}

}
