/*
 * Application object that exposes itself as a process-wide singleton once onCreate has run. It
 * lazily creates and caches the signed-in account, three preference stores, device and version
 * details and a dp-to-pixel table. The account is loaded from UserPrefs by registerListeners and
 * stays cached until registerHuaweiPush drops it, which is why clear() wipes storage before
 * dropping the cache. Most getters are aliases that forward to one of these lazy accessors. The
 * static image-option builders return a fresh DisplayImageOptions on each call.
 */
package com.lanmelix.mobdoc.doc.app;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.SparseIntArray;
import android.util.TypedValue;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.DisplayInfo;
import com.lanmelix.mobdoc.doc.bean.UserData;
import com.lanmelix.mobdoc.doc.bean.UserProfile;
import com.lanmelix.mobdoc.doc.bean.UserSession2;
import com.lanmelix.mobdoc.doc.prefs.ConfigPrefs;
import com.lanmelix.mobdoc.doc.prefs.GuidePrefs;
import com.lanmelix.mobdoc.doc.prefs.UserPrefs;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.util.MetaDataUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.talmedor.doctor.app.ZhjkConfigApp;

/**
 * 应用程序配置.
 */
public class AppManager extends ZhjkConfigApp {

	/**
	 * Cached signed-in account. It is null until registerListeners first loads it, and null again
	 * after registerHuaweiPush.
	 */
	private UserSession2 userInfo;
	private DisplayInfo sessionInfo;
	/**
	 * Each preference store is created by its getter on first use and then reused for the life of
	 * the process.
	 */
	private GuidePrefs settingsStore;
	private UserPrefs dataStore;
	private ConfigPrefs sessionStore;

	/**
	 * Maps a dp value to its pixel size, so dpToPx multiplies at most once per distinct value.
	 */
	private SparseIntArray scaleCache;

	private static AppManager instance;

	private float density = 0;

	private float fallbackDensity = 0;

	private int versionCode;

	private String deviceId;

	private String versionName;

	private String channel;

	private String deviceInfo;
	
	/**
	 * Despite its name, it only returns the singleton set in onCreate and initializes nothing;
	 * ExpertUrls reaches the account through it.
	 */
	public static AppManager initImageLoader(){
		return instance;
	}

	/**
	 * The same accessor as initImageLoader(), under the name most callers use.
	 */
	public static AppManager getInstance() {
		return instance;
	}
	@Override
	public void onCreate() {
		super.onCreate();

		// Assigned after super.onCreate(), so code that runs inside the superclass's onCreate
		// still gets null from the static accessors.
		instance = this;
		scaleCache = new SparseIntArray(20);

	}

	/**
	 * Loads the account from UserPrefs on the first call and caches it. Later calls return the
	 * same object even if storage changes, until registerHuaweiPush clears the cache. Every
	 * account getter below forwards here.
	 */
	public UserSession2 registerListeners(){
		if (userInfo == null) {
			userInfo = registerXiaomiPush().loadAccount();
		}
		return userInfo;
	}
	
	/*当前账号: registerListeners() 的其它叫法*/
	public UserSession2 getUserInfo() {
		return registerListeners();
	}

	public UserSession2 getAccount() {
		return registerListeners();
	}

	public UserSession2 getCurrentUser() {
		return registerListeners();
	}

	public UserSession2 getSession() {
		return registerListeners();
	}

	public UserSession2 getUserSession() {
		return registerListeners();
	}

	public UserSession2 getDoctor() {
		return registerListeners();
	}

	public UserSession2 getUserHolder() {
		return registerListeners();
	}

	public UserSession2 getUserManager() {
		return registerListeners();
	}

	public UserData getUserData() {
		// Returns the UserSession2 typed as UserData, which compiles only because UserSession2 is
		// assignable to UserData.
		return registerListeners();
	}

	public UserSession2 getAccountManager() {
		return registerListeners();
	}

	/**
	 * 当前账号的资料(UserProfile).
	 */
	public UserProfile getDoctorInfo() {
		// If loadAccount gave null, the cached account is null and this call throws
		// NullPointerException.
		return registerListeners().getUserInfo();
	}

	/**
	 * Writes the cached account's profile back to UserPrefs.
	 */
	public void saveUser() {
		// Writes the profile the cached account holds right now; it does not reload from storage
		// first.
		registerXiaomiPush().saveUserInfo(registerListeners().getUserInfo());
	}

	/**
	 * The password the IM login uses: kept with the account and stored (encrypted) in UserPrefs.
	 */
	public void setPassword(String password) {
		// Updates the cached account first and then the stored copy, so the in-memory and saved
		// passwords match afterwards.
		registerListeners().setPsw(password);
		registerXiaomiPush().setPassword(password);
	}

	/**
	 * Clears the stored session and the cached account (GuideActivity before login/register).
	 */
	public void clear() {
		// Wipes the stored session before dropping the cached account. The next registerListeners
		// call then loads from the cleared store instead of returning the old object.
		registerXiaomiPush().clearSession();
		registerHuaweiPush();
	}

	public AppManager getSessionManager() {
		return this;
	}

	public  void registerHuaweiPush(){
		// Only drops the cached reference; stored data is untouched, so the next registerListeners
		// call reloads it from UserPrefs.
		userInfo = null;
	}

	public UserPrefs registerXiaomiPush() {
		if (dataStore == null) {
			dataStore = new UserPrefs(this);
		}
		return dataStore;
	}

	/*UserPrefs: registerXiaomiPush() 的其它叫法*/
	public UserPrefs getUserPrefs() {
		return registerXiaomiPush();
	}

	public UserPrefs getDataStore() {
		return registerXiaomiPush();
	}

	public UserPrefs getPreferences() {
		return registerXiaomiPush();
	}

	public UserPrefs getSettings() {
		return registerXiaomiPush();
	}

	public UserPrefs getMessageStore() {
		return registerXiaomiPush();
	}

	public UserPrefs getDataManager() {
		return registerXiaomiPush();
	}

	public UserPrefs getUserStore() {
		return registerXiaomiPush();
	}

	public UserPrefs getLocalStore() {
		return registerXiaomiPush();
	}

	public ConfigPrefs getInviteState() {
		return registerMeizuPush();
	}

	/*ConfigPrefs: registerMeizuPush() 的其它叫法*/
	public ConfigPrefs getPrefs() {
		return registerMeizuPush();
	}

	public ConfigPrefs getSessionStore() {
		return registerMeizuPush();
	}

	public ConfigPrefs getAppState() {
		return registerMeizuPush();
	}

	public ConfigPrefs getDownloadPrefs() {
		return registerMeizuPush();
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

	/*GuidePrefs: getSettingsStore() 的其它叫法*/
	public GuidePrefs getGuidePrefs() {
		return getSettingsStore();
	}

	public GuidePrefs getUserConfig() {
		return getSettingsStore();
	}

	public GuidePrefs getGuideSettings() {
		return getSettingsStore();
	}

	public GuidePrefs getGuideConfig() {
		return getSettingsStore();
	}

	public GuidePrefs getGuideManager() {
		return getSettingsStore();
	}

	public GuidePrefs getConfig() {
		return getSettingsStore();
	}

	/**
	 * The signed-in doctor (id and sid), as the department update sends it.
	 */
	public UserSession2 getDoctorId() {
		return registerListeners();
	}

	/**
	 * Keeps the login name (the uid as text) with the account.
	 */
	public void setUserName(String userName) {
		// Stored only under the key "user_name" in UserPrefs; the cached account object is not
		// changed.
		registerXiaomiPush().setString("user_name", userName);
	}

	public float getDensity() {
		// Pixels per 1 dp from the display metrics, for example 2.0 on a screen with density 2.
		// The value is computed once and then reused while it is above 0.
		if (density <= 0) {
			density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
					getResources().getDisplayMetrics());
		}
		return density;
	}

	public int getVersionCode() {
		// A result of 0 or less is not kept, so AppUtils is asked again on the next call.
		if (versionCode <= 0) {
			versionCode = AppUtils.getVersionCode(this);
		}
		return versionCode;

	}

	/**
	 * The device id (IMEI), "" when it cannot be read. Named getImei: Context.getDeviceId() (API 34)
	 * takes the name getDeviceId.
	 */
	public String getImei() {

		if (deviceId == null) {
			deviceId = AppUtils.getDeviceId2(this);
		}

		return deviceId;

	}

	public String getVersionName() {

		if (versionName == null) {
			versionName = AppUtils.getVersionName(this);
		}

		return versionName;

	}
	/**
	 * Obtain the channel from the "UMENG_CHANNEL" meta data.
	 * 
	 * @return the channel value
	 */
	public String getChannel() {
		// A null result is not cached, so a missing meta value is looked up again on every call.
		if (channel == null) {
			channel = MetaDataUtil.getMetaString(this, "UMENG_CHANNEL");
		}
		return channel;
	}

	public String getDeviceInfo() {
		if (deviceInfo == null) {
			// SDK level, a bar, then the model: on API 29 the string starts with "29|" followed by
			// the model name.
			deviceInfo = String.format("%1$d|%2$s", Build.VERSION.SDK_INT,
					Build.MODEL);
		}
		return deviceInfo;
	}

	public int dpToPx(final int value) {
		// Zero and negative values return 0 without touching the cache.
		if (value < 1) {
			return 0;
		} else {
			if (scaleCache == null) {
				scaleCache = new SparseIntArray(20);
			}
			// -1 marks a miss; a stored value is never negative, because value and density are
			// both positive here. Example: with density 1.5, dpToPx(3) computes (int) 4.5 = 4,
			// stores 4, and later calls return 4 from the cache.
			int px = scaleCache.get(value, -1);
			if (px < 0) {
				px = (int) (value * getDensity());
				scaleCache.put(value, px);
			}
			return px;
		}
	}

	public String getOsVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public String getMac() {
		return AppUtils.getMacAddress2(this);
	}

	public int dipToPx(int value) {
		return dpToPx(value);
	}

	public DisplayInfo getDisplayInfo() {
		return getSessionInfo();
	}

	public DisplayInfo getSessionInfo() {
		// Built from the screen size saved in ConfigPrefs on first use, then kept; after that it
		// changes only through setSessionInfo.
		if(sessionInfo == null)
			sessionInfo = new DisplayInfo(registerMeizuPush().getScreenWidth(),registerMeizuPush().getScreenHeight());
		return sessionInfo;
	}

	public void setSessionInfo(DisplayInfo sessionInfo) {
		// The field is set before the values are saved, so a null argument leaves the field null
		// and then throws at getHeight().
		this.sessionInfo = sessionInfo;
		registerMeizuPush().setScreenHeight(sessionInfo.getHeight());
		registerMeizuPush().setScreenWidth(sessionInfo.getWidth());
	}

	/*头像 displayoption 的其它叫法*/
	public static DisplayImageOptions getAvatarOptions() {
		// Returns the doctor avatar options, whereas the next two aliases return the patient
		// avatar options.
		return getDoctorAvatarOptions();
	}

	public static DisplayImageOptions getAvatarDisplayOptions() {
		return getPatientAvatarOptions();
	}

	public static DisplayImageOptions getDefaultAvatar() {
		return getPatientAvatarOptions();
	}

	/*图片 displayoption 的其它叫法*/
	public static DisplayImageOptions getDefaultImageOptions() {
		return getLoadFailOptions();
	}

	public static DisplayImageOptions getImageOptions() {
		return getLoadFailOptions();
	}

	public static DisplayImageOptions getImageDisplayOptions() {
		return getLoadFailOptions();
	}

	public static int getDefaultImage() {
		return R.drawable.load_fail_bg;
	}

	/*初始化displayoption*/
	public static DisplayImageOptions getDoctorAvatarOptions() {
		// Each call builds a new options object. The doctor avatar is shown while loading, for an
		// empty URI and on failure, with power-of-2 downsampling, RGB_565 bitmaps, EXIF ignored,
		// and both memory and disk caching.
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.doctor_avatar).showImageOnFail(R.drawable.doctor_avatar).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(false)
				.showImageOnLoading(R.drawable.doctor_avatar).cacheInMemory(true).cacheOnDisk(true).build();
	}
	/*初始化displayoption*/
	public static DisplayImageOptions getPatientAvatarOptions() {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.patient_avatar).showImageOnFail(R.drawable.patient_avatar).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(false)
				.showImageOnLoading(R.drawable.patient_avatar).cacheInMemory(true).cacheOnDisk(true).build();
	}
	/*初始化loading displayoption*/
	public static DisplayImageOptions getLoadFailOptions() {
		// Shows the loading image while fetching, and the load-fail image for an empty URI or on
		// an error.
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.load_fail_bg).showImageOnFail(R.drawable.load_fail_bg).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(false)
				.showImageOnLoading(R.drawable.loading_bg).cacheInMemory(true).cacheOnDisk(true).build();
	}
}
