package com.almefen.xunfei;

import android.app.Application;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechUtility;

/**
 * 讯飞语音的 Application：启动时用应用 id 初始化语音 SDK，之后 SpeechRecognizer 才能创建。
 */
public class SpeechApp extends Application {

	// 讯飞开放平台的应用 id（占位）
	private static final String APP_ID = "YOUR_IFLYTEK_APP_ID";

	@Override
	public void onCreate() {
		super.onCreate();
		SpeechUtility.createUtility(this, SpeechConstant.APPID + "=" + APP_ID);
	}
}
