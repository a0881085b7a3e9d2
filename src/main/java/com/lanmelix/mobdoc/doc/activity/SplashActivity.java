/*
 * Launch screen. initViews takes one of three paths: it finishes at once when the activity is
 * brought to front from history, goes straight to MainActivity while PushService is running, or
 * else shows the splash. The splash path creates storage folders, stores the screen size,
 * initialises config and MobclickAgent, shows any saved logo, then starts a thread that sends 50
 * numbered messages to SplashHandler. Only the last message makes the handler pick the next screen
 * from stored settings and user info and finish. The handler holds the activity through a weak
 * reference, and onDestroy recycles the logo bitmap.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.chat.CacheFlushTask;
import com.lanmelix.mobdoc.doc.helper.ConfigInitializer;
import com.lanmelix.mobdoc.doc.service.PushService;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.util.BitmapUtil;
import com.lanmelix.mobdoc.doc.util.SessionHelper;
import com.lanmelix.mobdoc.tracking.Analytics;
import com.talmedor.doctor.annotation.TypeMarker;

import java.lang.ref.WeakReference;

@TypeMarker
public class SplashActivity extends BaseFragmentActivity {

    private Bitmap logoBitmap;


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The system sets this flag when an existing instance is brought to the front. Finishing
        // here just reveals the screens already in the task.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) { // 检查当前的activity是否在历史栈里面
            finish();
        } else if (AppUtils.isServiceRunning(this, PushService.class)) {
            MainActivity.start(this);
            finish();
        } else {
            setContentView(R.layout.splash_layout);
            Analytics.trackEvent(getApplicationContext(), "start", "start");
            SessionHelper.createStorageDirsAsync();
            getAppManager().setSessionInfo(AppUtils.getScreenSize(this));
            ConfigInitializer.init();

            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.enableEncrypt(true);
            // The stored logo path is trimmed directly, so it must not be null; a blank path means
            // no custom logo is shown.
            String logoPath = getAppManager().getSettingsStore().getLogoPath().trim();
            if (!TextUtils.isEmpty(logoPath)) {
                // The decoded bitmap is kept in a field so onDestroy can recycle it.
                logoBitmap = BitmapUtil.decodeSampled(logoPath);
                if (logoBitmap != null) {
                    ((ImageView) findViewById(R.id.common_image_view_id)).setImageBitmap(logoBitmap);
                }
            }
            final SplashHandler handler = new SplashHandler(this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Messages 0 to 19 are sent at 50 ms intervals and 20 to 49 at 30 ms, so
                    // message 49 arrives after about 20×50 + 30×30 = 1900 ms. An interrupted sleep
                    // skips sending that index, but the count still advances.
                    int i = 0 ;
                    long ms = 50L ;
                    while (i < 50){
                        if (i < 20) ms = 50L ; else ms = 30L ;
                        try {
                            Thread.sleep(ms);
                            handler.sendEmptyMessage(i);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        i++ ;
                    }

                }
            }).start();

        }
    }

    @Override
    protected void onDestroy() {
        if (logoBitmap != null && !logoBitmap.isRecycled())
            logoBitmap.recycle();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 启动界面屏蔽回退按钮
    }

    /**
     * The handler is static and holds only a weak reference, so pending messages do not keep a
     * finished SplashActivity alive.
     */
    private static class SplashHandler extends Handler {
        private WeakReference<SplashActivity> activityRef;

        SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages 0 to 48 only pace the delay; message 49 chooses the destination, and a null
            // reference means the activity is gone and nothing happens.
            if (msg.what >= 49) {
                SplashActivity activity = activityRef.get();
                if (activity != null) {
                    AppManager appManager = activity.getAppManager() ;
                    // The checks run in order and the first match wins. If isGuideShown returns
                    // true the guide opens; otherwise a user id below 1 or an empty token opens
                    // login.
                    if (appManager.getSettingsStore().isGuideShown()) {
                        activity.startActivity(new Intent(activity, GuideActivity.class));
                        activity.finish();
                    } else if (appManager.getUserInfo().getId() < 1 || TextUtils.isEmpty(appManager.getUserInfo().getToken())) { // 新用户或者已经退出登陆
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        activity.finish();
                    } else if (!appManager.getSettingsStore().isInfoComplete()){
                        activity.startActivity((new Intent(activity, CompleteInfoActivity.class)).putExtra("from_splash", "from_splash")) ;
                        activity.finish();
                    }else {
                        // CacheFlushTask runs on its own thread while MainActivity starts.
                        new Thread(new CacheFlushTask()).start();
                        MainActivity.start(activity);
                        activity.finish();
                    }
                }
            }
        }
    }
}
