/*
 * Reads a string or int value from the manifest meta-data of the app's own package through
 * PackageManager. When the package lookup fails, it falls back to an empty string or the caller's
 * default.
 */
package com.lanmelix.mobdoc.doc.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 元数据处理工具类
 *
 */
public final class MetaDataUtil {

	/**
	 * 获取元数据字符串值
	 */
	public static String getMetaString(Context context, String metaKey) {
		try {
			PackageManager mPM = context.getPackageManager();
			ApplicationInfo app = mPM.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return (app == null) ? "" : app.metaData.getString(metaKey, "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取元数据整型值
	 */
	public static int getMetaInt(Context context, String metaKey, int defValue) {
		try {
			PackageManager mPM = context.getPackageManager();
			ApplicationInfo app = mPM.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// A missing key, or a value that is not an int, yields defValue.
			return (app == null) ? defValue : app.metaData.getInt(metaKey, defValue);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return defValue;
	}
}
