package com.lanmelix.mobdoc.doc.app;

import com.c.a.b.a.g;
import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.tendcloud.tenddata.TCAgent;
import com.almefen.xunfei.SpeechApp;
import com.lanmelix.mobdoc.doc.util.MetaDataUtil;

public class ConfigApp extends SpeechApp {

	@Override
	public void onCreate() {
		super.onCreate();
		//从MetaData中获取环境变量
		AppConstants.serverEnv = MetaDataUtil.getMetaInt(this, "DEBUG_MODEL", 0);
		com.b.a.a_2.a(this);
		TCAgent.init(this);
		initImageLoader();
	}
	
	private void initImageLoader() {

		e_2 config = new e_2.a_2(
				this)
				.a(3).a().a(new com.c.a.a.a.b.c_2())
				.a(g.LIFO).a(480, 800)
				.b(30 * 1024 * 1024) // 30 Mb
				.c(800).a(new com.c.a.a.b.a.c_2())
				.b();

		d_2.a().a(config);
	}
}
