/*
 * Collects session-wide chores: seeding default tag values into the local database, building the
 * user and device JSON blocks, ending the session and returning to the login screen, creating the
 * app's storage folders, and marking treatment-confirm schedule items as confirmed. clearSession
 * stops the push service, cancels notifications, wipes the stores, resets settings, logs out of
 * RongIM and closes both databases. logoutAndRelogin runs it before starting LoginActivity. Both
 * methods are synchronized on the class, so two calls cannot interleave.
 */
package com.lanmelix.mobdoc.doc.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lanmelix.mobdoc.doc.activity.LoginActivity;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.KeyValuePair;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.PlanItem2;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.service.PushService;
import com.talmedor.doctor.db.DatabaseHelper;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证工具类, 获取会话信息
 */
public final class SessionHelper {

	/**
	 * 初始化默认标签
	 */
	public static void init() {
		// Runs on a new background thread, so init returns before the defaults are written.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Defaults are written only when DbHelper reports isSynced; otherwise nothing is
				// saved.
				if (DbHelper.getInstance().isSynced()) {
					List<KeyValuePair> defTags = new ArrayList<>(5);

					defTags.add(new KeyValuePair(
							"patient.basic.disease.term",
							""));

					// The value is a JSON array of id and name objects, stored as plain text.
					defTags.add(new KeyValuePair(
							"doctor.create.plan.basic.cheking",
							"[{\"id\":1,\"name\":\"血常规\"},{\"id\":4,\"name\":\"血生化（肝功能）\"},{\"id\":5,\"name\":\"血生化（肾功能）\"}]"));

					defTags.add(new KeyValuePair(
							"doctor.create.template.init.param",
							""));

					defTags.add(new KeyValuePair("user.register.successful", ""));

					defTags.add(new KeyValuePair("patient.card.indicator", "0"));

					defTags.add(new KeyValuePair("h5.basic.url", "http://h5.host.example"));

					defTags.add(new KeyValuePair("app.shared.to.weixin.url", "http://weixin.host.example"));

					DbHelper.getInstance().saveTags(defTags);
				}
			}
		}).start();
	}

	/**
	 * 获取认证信息
	 * @return 包含用户认证信息的json对象
	 * @throws JSONException
	 */
	public static JSONObject buildUserInfo() throws JSONException {
		JSONObject user = new JSONObject();
		// Requires a logged-in user, because getUserInfo is dereferenced without a null check.
		user.put("uid", AppManager.getInstance().getUserInfo().getId());
		user.put("", AppManager.getInstance().getUserInfo().getToken());
		return user;
	}


	/**
	 * 获取设备信息
	 */
	public static JSONObject buildDeviceInfo() throws JSONException {
		JSONObject client = new JSONObject();
		client.put("", AppManager.getInstance().getVersionCode());
		client.put("", AppManager.getInstance().getDeviceInfo());
		client.put("platform", "android");
		client.put("caller", "app");

		JSONObject device = new JSONObject();
		device.put("imei", AppManager.getInstance().getImei());
		device.put("mac", AppManager.getInstance().getVersionName());
		device.put("", AppManager.getInstance().getChannel());

		// The device object is nested inside the client object.
		client.put("", device);
		return client;
	}

	/**
	 * 包含activity
	 *
	 * @param context
	 *            上下文信息
	 * @param activityNames
	 *            activity名字
	 * @return 包含activity ? true : false
	 */
	public static boolean isTopActivity(Context context, String... activityNames) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks only for the top task. On newer Android versions this reports only the caller's own
		// tasks.
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
		String cls = null;
		if (runningTasks != null && runningTasks.size() > 0) {
			ComponentName cn = runningTasks.get(0).topActivity;
			if (cn != null) {
				cls = cn.getClassName();
			}
		}
		// Requires an exact match of the full class name. If no names are given, or the top
		// activity is unknown, the result is false.
		if (cls != null) {
			for (String name : activityNames) {
				if (cls.equals(name)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * 注销并且重新去登陆 清除用户信息 等状态 谨慎使用
	 */
	public static synchronized void logoutAndRelogin() {
		// The session is cleared before navigation, even when the login screen is already on top.
		SessionHelper.clearSession();

		AppManager context = AppManager.getInstance();
		// Skipping the start when LoginActivity is already on top avoids stacking a second login
		// screen.
		if (!SessionHelper.isTopActivity(context, LoginActivity.class.getName())) {
			Intent intent = new Intent(context, LoginActivity.class);
			// NEW_TASK is required because the activity is started from the application context,
			// not from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("re_login", "re_login");
			context.startActivity(intent);
		}
	}

	/**
	 * 清除会话信息
	 */
	public static synchronized void clearSession() {
		// context params
		AppManager context = AppManager.getInstance();

		// stop push service
		context.stopService(new Intent(context, PushService.class));

		// clear all notifications
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels every notification this app has posted.
		nm.cancelAll();

		// clear data store
		context.getDataStore().clear();

		// clear user token
		context.getUserInfo().setToken("");

		// reset notification mark id
		context.getSettingsStore().setPushId(-99999999);

		// reset notification settings
		context.getSettingsStore().setVibrateEnabled(false);
		// All three notification toggles are switched off.
		context.getSettingsStore().setSoundEnabled(false);
		context.getSettingsStore().setNotifyEnabled(false);

		// disconnect from chat server
		RongIM.getInstance().logout();

		// close database (the per-user DbHelper too, so the next account opens its own file)
		DatabaseHelper.getInstance().close();
		DbHelper.getInstance().close();
	}

	/**
	 * 初始化应用程序需要的目录
	 */
	public static void createStorageDirs() {
		// Each folder goes through ensureDir, so the method can be called again without harm.
		ensureDir(new File(AppUtils.getCustomDirPath()));
		ensureDir(new File(AppUtils.getApkDirPath()));
		ensureDir(new File(AppUtils.getHeadPicDirPath()));
		ensureDir(new File(AppUtils.getImageCacheDirPath()));
		ensureDir(new File(AppUtils.getDownloadDirPath()));
		ensureDir(new File(AppUtils.getVoiceDirPath()));
		ensureDir(new File(AppUtils.getObjectCacheDirPath()));
		ensureDir(new File(AppUtils.getChatDirPath()));
	}

	/**
	 * A null dir is ignored, a missing one is created with its parents, and an existing directory
	 * is left alone. A plain file at the path is deleted and replaced by a directory, and the
	 * results of mkdirs and delete are not checked.
	 */
	private static void ensureDir(File dir) {
		if (dir != null) {
			if (!dir.exists()) {
				//noinspection ResultOfMethodCallIgnored
				dir.mkdirs();
			} else if (dir.isFile()) {
				boolean ignored = dir.delete();
				ignored = dir.mkdirs();
			}
		}
	}

	/**
	 * 异步初始化应用程序需要的目录
	 */
	public static void createStorageDirsAsync() {
		// Returns at once; the folders may not exist yet when the caller continues.
		new Thread(new Runnable() {
			@Override
			public void run() {
				createStorageDirs();
			}
		}).start();
	}

	/**
	 * 确认执行子任务，并更新对应的消息状态
	 * @param item       {@link ScheduleItem}，包含{@link PlanItem2}信息的实体对象
	 */
	public static void submitProgress(ScheduleItem item) {
		// Always saves the updated item to the database.
		submitProgress(item, true);
	}

	/**
	 * 确认执行子任务
	 * @param item       {@link ScheduleItem}，包含{@link PlanItem2}信息的实体对象
	 * @param updateDb   是否更新数据库
	 */
	public static void submitProgress(ScheduleItem item, boolean updateDb) {
		PlanItem2 progress;

		try {
			// A wrong type, a null item or bad JSON ends in the catch, where it is only logged and
			// the item is left unchanged.
			progress = parseTreatmentConfirm(item);
			progress.setConfirmed(true);

			// The remark is rewritten with the confirmed flag set. It is saved to the database
			// only when updateDb is true.
			item.setRemark(progress.toJson().toString());
			if (updateDb) DbHelper.getInstance().saveMessage(item);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析{@link PlanItem2}实体对象
	 * @param item          {@link ScheduleItem}，包含{@link PlanItem2}信息的实体对象
	 */
	public static PlanItem2 parseTreatmentConfirm(ScheduleItem item) throws JSONException {
		// A null item or another source type is reported as a JSONException, so callers handle a
		// mismatch the same way as unparsable JSON.
		if (item == null || item.getSource() != MessageType.TREATMENT_CONFIRM) {
			throw new JSONException("not match progress type");
		}
		// A null remark is parsed as empty text, which JSONObject rejects with a JSONException.
		JSONObject json = new JSONObject(item.getRemark() == null ? "" : item.getRemark());
		return new PlanItem2(json);
	}

	/**
	 * 映射状态文本
	 * @param status     文本状态
	 * @return           视图文本
	 */
	public static String mapStatusText(String status) {
		// Switching on a null status throws NullPointerException. Statuses other than the four
		// listed are returned unchanged.
		switch (status) {
			case "NEW":
				status = "";
				break;
			case "SUBMITTED":
				status = "";
				break;
			case "APPROVAL":
				status = "";
				break;
			case "REJECTED":
				status = "";
				break;
		}
		return status;
	}
}
