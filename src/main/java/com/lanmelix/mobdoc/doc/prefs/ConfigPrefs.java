/*
 * Holds app-wide settings and flags in the private "config" preferences file. These cover
 * first-run and profile-completion flags, the invite-code flag, the system parameter version and
 * its synced counterpart, cached APK sizes, the splash path, sort and filter choices, and screen
 * size. Every getter supplies its own default, so a missing key reads as that default. The second
 * half adds further names for the same operations, a reload, a reset of the invite flag, and
 * updateScore, which writes to UserPrefs instead. GuidePrefs and UserPrefs create their own
 * ConfigPrefs instances on the same file.
 */
package com.lanmelix.mobdoc.doc.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs extends SharedPrefsStore {

    public ConfigPrefs(Context context) {
        super(context);
    }

    /**
     * openPrefs reads this field while the superclass constructor is still running. That works
     * because a final String initialized with a literal is a compile-time constant; if it were
     * turned into a computed value, openPrefs would see null.
     */
    public final String configFile = "config";
    private final String firstAccessKey = "first_access";
    private final String completeInfoKey = "complete_info";
    private final String checkInfoKey = "check_info";
    private final String uploadJobPhotoForwardKey = "upload_job_photo_forward";
    private final String invitedCodeKey = "invited_code";
    private final String openMobileConsultKey = "open_mobile_consult";
    private final String splashImgPathKey = "splash_img_path";
    private final String activityEndKey = "activity_end";
    private final String combineRequestTimeKey = "combine_request_time";
    private final String startAppSessionKey = "start_app_session";
    private final String allConsultSortKey = "all_consult_sort";
    private final String allConsultFilterKey = "all_consult_filter";
    private final String screenHeightKey = "screen_height";
    private final String screenWidthKey = "screen_width";

    @Override
    public SharedPreferences openPrefs(Context context) {
        return context.getSharedPreferences(configFile, Context.MODE_PRIVATE);
    }

    // 是否第一次打开应用
    public boolean isFirstAccess() {
        // Defaults to true, so a fresh install or a cleared file counts as first access until
        // markFirstAccessDone writes false.
        return getBoolean(firstAccessKey, true);
    }

    public void markFirstAccessDone() {
        setBoolean(firstAccessKey, false);
    }

    public void setUploadJobPhotoForward(boolean b) {
        setBoolean(uploadJobPhotoForwardKey, b);
    }

    // 是否已完善信息
    public boolean isCompleteInfo() {
        // False until markCompleteInfo or setCompleteInfo(true) runs. GuidePrefs.isInfoComplete
        // ORs this flag with a stored-session check.
        return getBoolean(completeInfoKey, false);
    }

    public void markCompleteInfo() {
        setCompleteInfo(true);
    }

    public void setCompleteInfo(boolean completed) {
        setBoolean(completeInfoKey, completed);
    }

    public void markCheckInfo() {
        setBoolean(checkInfoKey, true);
    }

    public void markInvitedCode() {
        setInvitedCode(true);
    }

    public void setInvitedCode(boolean b) {
        setBoolean(invitedCodeKey, b);
    }

    public boolean isInvitedCode() {
        return getBoolean(invitedCodeKey, false);
    }

    /**
     * Shares the "system_param_version" key with getCurrentVersion below, which supplies the
     * default when the key was never set.
     */
    public void setSystemParamVersion(int versionId) {
        setInt("system_param_version", versionId);
    }

    public void setSplashImgPath(String path) {
        setString(splashImgPathKey, path);
    }

    public String getSplashImgPath() {
        return getString(splashImgPathKey, "");
    }

    public long getCombineRequestTime() {
        return getLong(combineRequestTimeKey, 0);
    }

    public void setCombineRequestTime(long time) {
        setLong(combineRequestTimeKey, time);
    }

    public long getStartAppSession() {
        return getLong(startAppSessionKey, 0);
    }

    public void setStartAppSession(long session) {
        setLong(startAppSessionKey, session);
    }

    public void setVersionLength(int type, long count) {
        // The key is built per type. For example, setVersionLength(12, 5000) writes
        // "version_12_length", and getVersionLength(12) or getApkSize(12) then reads back 5000. A
        // type never written reads 0.
        setLong(String.format("version_%d_length", type), count);
    }

    public long getVersionLength(int type) {
        return getLong(String.format("version_%d_length", type), 0l);
    }

    public void setAllConsultSort(int sort) {
        setInt(allConsultSortKey, sort);
    }

    public int getAllConsultSort() {
        return getInt(allConsultSortKey, 0);
    }

    public void setAllConsultFilter(int filter) {
        setInt(allConsultFilterKey, filter);
    }

    public int getAllConsultFilter() {
        return getInt(allConsultFilterKey, 0);
    }

    public int getScreenHeight() {
        // 0 means no screen size has been stored yet, since setScreenHeight is the only writer of
        // this key.
        return getIntOrZero(screenHeightKey);
    }

    public void setScreenHeight(int height) {
        setInt(screenHeightKey, height);
    }

    public int getScreenWidth() {
        return getIntOrZero(screenWidthKey);
    }

    public void setScreenWidth(int width) {
        setInt(screenWidthKey, width);
    }

    /* 以下为调用方使用的其它叫法 */

    public void put(String key, String value) {
        // Writes any key into the config file. A key equal to one of the named keys above
        // overwrites that setting.
        setString(key, value);
    }

    /**
     * Reads the file again.
     */
    public void reload() {
        // Replaces the held SharedPreferences with whatever openPrefs returns now; every later get
        // or set in this instance uses that object.
        prefs = openPrefs(context);
    }

    public int getSortType() {
        return getAllConsultSort();
    }

    public void setSortType(int sort) {
        setAllConsultSort(sort);
    }

    public int getFilterType() {
        return getAllConsultFilter();
    }

    public void setFilterType(int filter) {
        setAllConsultFilter(filter);
    }

    /**
     * The system parameter version last received (app/get-init-param).
     */
    public int getCurrentVersion() {
        // The default -99999999 differs from getSyncedVersion's default of -1, so with neither key
        // set the two versions compare unequal.
        return getInt("system_param_version", -99999999);
    }

    /**
     * The version whose cached data was last synced; differs from getCurrentVersion until the
     * sync ran, on a new install too.
     */
    public int getSyncedVersion() {
        return getInt("synced_version", -1);
    }

    public void setSyncedVersion(int version) {
        setInt("synced_version", version);
    }

    public long getApkSize(int versionCode) {
        // Reads the same "version_%d_length" key that UserPrefs.setTotalLength writes through
        // setVersionLength.
        return getVersionLength(versionCode);
    }

    public void setSplashUrl(String path) {
        setSplashImgPath(path);
    }

    public void setLaunchTime(long time) {
        setStartAppSession(time);
    }

    public void updateScore(int totalScore) {
        // Writes to the "user" file of UserPrefs through a fresh instance, not to the config file.
        new UserPrefs(context).setScore(totalScore);
    }

    public void reset() {
        // Clears only the invite-code flag. First access, completion, versions and every other
        // config key keep their values.
        setInvitedCode(false);
    }
}
