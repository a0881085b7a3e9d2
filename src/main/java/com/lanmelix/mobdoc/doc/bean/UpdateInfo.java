/*
 * Holds the server's answer to an update check and classifies it against the installed version
 * code from AppUtils.getAppVersionCode. An update counts only when the offered versionCode is
 * higher and hasNewVersion is 1. forceUpdate then decides between forced and optional, and the two
 * are never both true. The remaining getters return the same fields under other names.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.lanmelix.mobdoc.doc.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo {
	
	private String versionName;
	private int versionCode;
	private String description;
	private String packagePath;
	private boolean forceUpdate;
	private boolean hasNewVersion;
	private String packageMd5;
	
	public UpdateInfo(JSONObject json) throws JSONException {
		versionName = json.optString("versionName", "");
		description = json.optString("description", "");
		packagePath = json.optString("packagePath", "");
		forceUpdate = json.optInt("forceUpdate", 0) == 1 ? true : false;
		hasNewVersion = json.optInt("hasNewVersion", 0) == 1 ? true : false;
		packageMd5 = json.optString("packageMd5", "");
		// A missing versionCode defaults to the installed code. Text that does not parse as an
		// int, such as "1.2", falls back to the installed code too, which makes both update checks
		// false.
		String versionCodeStr = json.optString("versionCode", String.valueOf(AppUtils.getAppVersionCode()));
		try{
			versionCode = Integer.parseInt(versionCodeStr);
		} catch (RuntimeException e) {
			versionCode = AppUtils.getAppVersionCode();
		}
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getDescription() {
		return description;
	}

	public String getPackagePath() {
		return packagePath;
	}

	public boolean isHasNewVersion() {
		return hasNewVersion;
	}

	public String getPackageMd5() {
		return packageMd5;
	}

	public boolean isForcedUpdate() {
		// Example: installed 10, versionCode 12, hasNewVersion 1 and forceUpdate 1 give a forced
		// update; with forceUpdate 0 it is optional instead.
		return AppUtils.getAppVersionCode() < versionCode && hasNewVersion
			&& forceUpdate;
	}

	public boolean isOptionalUpdate() {
		return AppUtils.getAppVersionCode() < versionCode && hasNewVersion
			&& !forceUpdate;
	}

	/* 调用方使用的其它叫法 */

	public String getVersionName() {
		return versionName;
	}

	public int getVersion() {
		return versionCode;
	}

	public String getDownloadUrl() {
		return packagePath;
	}

	public String getTitle() {
		return versionName;
	}

	public String getContent() {
		return description;
	}

	/**
	 * A version newer than this app is offered.
	 */
	public boolean hasUpdate() {
		return isOptionalUpdate() || isForcedUpdate();
	}

	public boolean isForced() {
		return isForcedUpdate();
	}

	/**
	 * An optional update is downloaded in the background (on Wi-Fi) and offered for install once
	 * it is there.
	 */
	public boolean isSilent() {
		return isOptionalUpdate();
	}

	/**
	 * A forced update is offered for download at once.
	 */
	public boolean shouldPrompt() {
		return isForcedUpdate();
	}
}
