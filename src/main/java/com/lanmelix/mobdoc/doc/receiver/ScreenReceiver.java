/*
 * Logs the action of each broadcast it receives at error level and does nothing else.
 */
package com.lanmelix.mobdoc.doc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanmelix.mobdoc.doc.util.LogUtil;

public class ScreenReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.error(intent.getAction());
	}
}
