/*
 * Reacts to session-related status codes reported by a request. Creating the handler registers it
 * as that request's error listener. onStatus then logs out, clears the session or opens a screen,
 * depending on the code, and ignores every other code.
 */
package com.lanmelix.mobdoc.doc.request;

import android.content.Intent;
import android.widget.Toast;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.DenyCheckingActivity;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.util.SessionHelper;

/**
 * 异常状态码处理器
 */
public class ErrorCodeHandler<T extends StateRequest> implements StatusListener {
	public ErrorCodeHandler(T request) {
		request.addErrorListener(this);
	}

	@Override
	public void onStatus(String message, int statusCode) {
		switch (statusCode) {
		// 20004 and 20006 toast the reported message, while 20005 toasts a fixed string resource
		// instead.
		case 20004:
		case 20006:
			SessionHelper.logoutAndRelogin();
			Toast.makeText(AppManager.getInstance(), message, Toast.LENGTH_SHORT).show();
			break;
		case 20005:
			SessionHelper.logoutAndRelogin();
			AppManager app = AppManager.getInstance();
			Toast.makeText(app, app.getString(R.string.common_invalid_session), Toast.LENGTH_SHORT).show();
			break;
		case 20020:
			SessionHelper.clearSession();
			AppManager app4diabetes = AppManager.getInstance();
			// The check stops repeated 20020 statuses from stacking copies of the screen. The flag
			// is set because the start comes from the AppManager context rather than from an
			// activity.
			if (!SessionHelper.isTopActivity(app4diabetes, DenyCheckingActivity.class.getName())) {
				Intent intent = new Intent(app4diabetes, DenyCheckingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				app4diabetes.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
