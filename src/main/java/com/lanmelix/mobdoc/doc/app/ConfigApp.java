/*
 * Application start-up. After the superclass starts, it copies the server environment and test
 * host from manifest metadata into AppConstants, initializes TCAgent, and configures the shared
 * ImageLoader before any screen loads images.
 */
package com.lanmelix.mobdoc.doc.app;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tendcloud.tenddata.TCAgent;
import com.almefen.xunfei.SpeechApp;
import com.lanmelix.mobdoc.doc.util.MetaDataUtil;

public class ConfigApp extends SpeechApp {

	@Override
	public void onCreate() {
		super.onCreate();
		//从MetaData中获取环境变量
		AppConstants.serverEnv = MetaDataUtil.getMetaInt(this, "DEBUG_MODEL", 0);
		AppConstants.testHost = MetaDataUtil.getMetaString(this, "TEST_HOST");
		com.b.a.a_2.a(this);
		TCAgent.init(this);
		initImageLoader();
	}
	
	private void initImageLoader() {

		// Three loader threads take the newest request first, and only one decoded size per image
		// is kept in the weakly held memory cache. The disk cache is capped at 30 MB and 800
		// files, named by the MD5 of the image URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.threadPoolSize(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).memoryCacheExtraOptions(480, 800)
				.diskCacheSize(30 * 1024 * 1024) // 30 Mb
				.diskCacheFileCount(800).memoryCache(new WeakMemoryCache())
				.build();

		ImageLoader.getInstance().init(config);
	}
}
