package com.lanmelix.mobdoc.doc.listener;

import android.content.Context;

import com.lanmelix.mobdoc.doc.callback.ShareResultListener;

/**
 * 分享结果监听: the share-result listener of the callback package under the name the QR-card screen uses.
 */
public class ShareListener extends ShareResultListener {

	public ShareListener(Context context) {
		super(context);
	}
}
