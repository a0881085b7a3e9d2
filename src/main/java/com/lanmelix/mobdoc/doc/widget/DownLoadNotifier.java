package com.lanmelix.mobdoc.doc.widget;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The APK download notification: progress (with the install intent at 100), a failure text, or
 * none. DownLoadLayout builds it.
 */
public final class DownLoadNotifier {

	/**
	 * The id DownLoadLayout posts under.
	 */
	private static final int NOTIFICATION_ID = 105111;

	private DownLoadNotifier() {
	}

	public static void showProgress(Context context, int progress, String apkPath) {
		new DownLoadLayout(context, progress, apkPath);
	}

	public static void showFailure(Context context, String message) {
		new DownLoadLayout(context, message);
	}

	public static void cancel(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
	}
}
