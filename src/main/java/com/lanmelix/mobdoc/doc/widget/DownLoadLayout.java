/*
 * Posts one custom-layout notification from either constructor. The first shows the given path as
 * text, with an empty broadcast as its tap action. The second shows a percentage and progress bar
 * and, once progress passes 99, adds an install action built from the path. Both post under the
 * same fixed id, so each call replaces whatever is shown.
 */
package com.lanmelix.mobdoc.doc.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.util.AppUtils;

public class DownLoadLayout {

	public DownLoadLayout(Context context, String path) {
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);
		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.notification);
		builder.setContent(contentView);
		builder.setAutoCancel(true);
		builder.setSmallIcon(R.drawable.message);

		Notification notification = builder.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		contentView.setTextViewText(R.id.text, path);
		nm.notify(105111, builder.build());
	}

	/**
	 * Expects progress as a percentage. For example, 42 shows "42%" and fills the bar 42 of 100.
	 */
	public DownLoadLayout(Context context, int progress, String path) {
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.notification);
		builder.setContent(contentView);
		builder.setAutoCancel(true);
		builder.setSmallIcon(R.drawable.message);

		Notification notification = builder.build();
		notification.flags |= Notification.FLAG_NO_CLEAR;
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// download finished: offer the install intent
		if (progress > 99) {
			builder.build().flags = Notification.FLAG_AUTO_CANCEL;
			contentView.setTextViewText(R.id.text, "\u4e0b\u8f7d\u53ee\u53ee\u533b\u751f\u5b8c\u6bd5\uff0c\u8bf7\u70b9\u51fb\u5b89\u88c5");
			Intent intent = AppUtils.createInstallIntent(path);
			// If no install intent can be made, this returns before posting, so the previous
			// progress notification stays as it was.
			if(intent == null)
				return;
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(contentIntent);
		}
		contentView.setTextViewText(R.id.progress_value,
				String.format("%d%%", progress));
		contentView.setProgressBar(R.id.progress, 100, progress, false);
		notification = builder.build();
		// Above 99 the notification clears itself when tapped; below that, clearing all
		// notifications leaves it in place.
		notification.flags |= progress > 99 ? Notification.FLAG_AUTO_CANCEL
				: Notification.FLAG_NO_CLEAR;
		nm.notify(105111, notification);
	}
}
