package com.lanmelix.mobdoc.doc.app;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.SparseIntArray;
import android.util.TypedValue;

import com.c.a.b.a.d;
import com.c.a.b.c_2;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.DisplayInfo;
import com.lanmelix.mobdoc.doc.bean.UserSession2;
import com.lanmelix.mobdoc.doc.prefs.ConfigPrefs;
import com.lanmelix.mobdoc.doc.prefs.GuidePrefs;
import com.lanmelix.mobdoc.doc.prefs.UserPrefs;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.util.MetaDataUtil;
import com.talmedor.doctor.app.ZhjkConfigApp;

/**
 * 应用程序配置.
 */
public class AppManager extends ZhjkConfigApp {

	private UserSession2 userInfo;
	private DisplayInfo sessionInfo;
	private GuidePrefs settingsStore;
	private UserPrefs dataStore;
	private ConfigPrefs sessionStore;

	private SparseIntArray scaleCache;

	/**
	 * Set only in onCreate; until then the static accessor returns null.
	 */
	private static AppManager instance;

	private float density = 0;

	private float fallbackDensity = 0;

	private int versionCode;

	private String deviceId;

	private String versionName;

	private String channel;

	private String deviceInfo;
	
	/**
	 * Returns the instance stored by onCreate, or null if the application has not been created
	 * yet.
	 */
	public static AppManager initImageLoader(){
		return instance;
	}
	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
		scaleCache = new SparseIntArray(20);

	}

	/**
	 * Loads the account once from UserPrefs and keeps it; registerHuaweiPush drops it so the next
	 * call loads again.
	 */
	public UserSession2 registerListeners(){
		if (userInfo == null) {
			userInfo = registerXiaomiPush().loadAccount();
		}
		return userInfo;
	}
	
	public  void registerHuaweiPush(){
		// Clears only the cached session; the stored preferences are left as they are.
		userInfo = null;
	}

	public UserPrefs registerXiaomiPush() {
		if (dataStore == null) {
			dataStore = new UserPrefs(this);
		}
		return dataStore;
	}

	public ConfigPrefs registerMeizuPush(){
		if (sessionStore==null) {
			sessionStore = new ConfigPrefs(this);
		}
		return sessionStore;
	}

	public GuidePrefs getSettingsStore() {
		if (settingsStore == null) {
			settingsStore = new GuidePrefs(this);
		}
		return settingsStore;
	}

	public float getDensity() {
		// Applying 1 dp yields the display density; a result of 0 or less is not kept and is
		// computed again on the next call.
		if (density <= 0) {
			density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
					getResources().getDisplayMetrics());
		}
		return density;
	}

	public int getVersionCode() {
		// 0 or less counts as not yet read, so a failing lookup is retried on every call.
		if (versionCode <= 0) {
			versionCode = AppUtils.getVersionCode(this);
		}
		return versionCode;

	}

	public String getDeviceId() {

		if (deviceId == null) {
			deviceId = AppUtils.getDeviceId(this);
		}

		return deviceId;

	}

	public String getVersionName() {

		if (versionName == null) {
			versionName = AppUtils.getMacAddress2(this);
		}

		return versionName;

	}
	/**
	 * Obtain the channel from the "UMENG_CHANNEL" meta data.
	 * 
	 * @return the channel value
	 */
	public String getChannel() {
		if (channel == null) {
			channel = MetaDataUtil.getMetaString(this, "UMENG_CHANNEL");
		}
		return channel;
	}

	public String getDeviceInfo() {
		// Built once, e.g. SDK 23 gives "23|" followed by Build.MODEL.
		if (deviceInfo == null) {
			deviceInfo = String.format("%1$d|%2$s", Build.VERSION.SDK_INT,
					Build.MODEL);
		}
		return deviceInfo;
	}

	public int dpToPx(final int value) {
		// Zero and negative inputs map to 0 without touching the cache.
		if (value < 1) {
			return 0;
		} else {
			// onCreate normally creates the cache; it is recreated here if absent.
			if (scaleCache == null) {
				scaleCache = new SparseIntArray(20);
			}
			// -1 marks a miss, because a cached result can itself be 0 when density is below 1.
			int px = scaleCache.get(value, -1);
			if (px < 0) {
				// Truncates toward zero: 3 dp at density 1.5 is 4.5, cached as 4.
				px = (int) (value * getDensity());
				scaleCache.put(value, px);
			}
			return px;
		}
	}

	public DisplayInfo getSessionInfo() {
		// Built from the width and height stored in ConfigPrefs and kept until setSessionInfo
		// replaces it.
		if(sessionInfo == null)
			sessionInfo = new DisplayInfo(registerMeizuPush().getScreenWidth(),registerMeizuPush().getScreenHeight());
		return sessionInfo;
	}

	public void setSessionInfo(DisplayInfo sessionInfo) {
		// The argument must not be null: the field is assigned first, so a null would be stored
		// and then getHeight would throw.
		this.sessionInfo = sessionInfo;
		registerMeizuPush().setScreenHeight(sessionInfo.getHeight());
		registerMeizuPush().setScreenWidth(sessionInfo.getWidth());
	}

	/*初始化displayoption*/
	public static c_2 getDoctorAvatarOptions() {
		return new c_2.a_2()
				.b(R.drawable.doctor_avatar).c(R.drawable.doctor_avatar).a(d.IN_SAMPLE_POWER_OF_2).a(Bitmap.Config.RGB_565).c(false)
				.a(R.drawable.doctor_avatar).a(true).b(true).a();
	}
	/*初始化displayoption*/
	public static c_2 getPatientAvatarOptions() {
		return new c_2.a_2()
				.b(R.drawable.patient_avatar).c(R.drawable.patient_avatar).a(d.IN_SAMPLE_POWER_OF_2).a(Bitmap.Config.RGB_565).c(false)
				.a(R.drawable.patient_avatar).a(true).b(true).a();
	}
	/*初始化loading displayoption*/
	public static c_2 getLoadFailOptions() {
		return new c_2.a_2()
				.b(R.drawable.load_fail_bg).c(R.drawable.load_fail_bg).a(d.IN_SAMPLE_POWER_OF_2).a(Bitmap.Config.RGB_565).c(false)
				.a(R.drawable.loading_bg).a(true).b(true).a();
	}
}
