package com.lanmelix.mobdoc.doc.helper;

/**
 * 配置初始化: set up once at start (SplashActivity); convert is applied to chat text going out and
 * coming in. The tree holds no conversion table for it, so the text passes unchanged (null becomes
 * "").
 */
public final class ConfigInitializer {

	private static ConfigInitializer instance;

	private ConfigInitializer() {
	}

	public static synchronized void init() {
		if (instance == null) {
			instance = new ConfigInitializer();
		}
	}

	public static synchronized ConfigInitializer getInstance() {
		init();
		return instance;
	}

	public String convert(String content) {
		return content == null ? "" : content;
	}
}
