/*
 * Home activity that hosts MainFragment and coordinates app-wide background work. onCreate starts
 * the push services, sets the analytics identity, registers two local broadcast receivers,
 * schedules the splash image lookup, asks for storage permission and sets up the chat SDK.
 * onResume adds MainFragment when none was restored and starts a cache sync when the synced
 * version lags. Notice broadcasts start requests with this activity as listener, and onCaptured
 * casts each finished request back to its class to build the matching notice dialog. Request
 * results, errors and failures lead to retries, upgrade or install dialogs, or exits through
 * exitApp.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.umeng.message.PushAgent;
import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.analytics.LogUploader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppConstants;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.UpdateInfo;
import com.lanmelix.mobdoc.doc.bean.UserProfile;
import com.lanmelix.mobdoc.doc.bean.UserSession2;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.chat.CachedFileDownloader;
import com.lanmelix.mobdoc.doc.error.PermissionDeniedException;
import com.lanmelix.mobdoc.doc.fragment.AskServiceNoticeFragment;
import com.lanmelix.mobdoc.doc.fragment.CompInfoNoticeFragment;
import com.lanmelix.mobdoc.doc.fragment.DataTraceNoticeFragment;
import com.lanmelix.mobdoc.doc.fragment.HomeNoticeFragment;
import com.lanmelix.mobdoc.doc.fragment.InstallFragment;
import com.lanmelix.mobdoc.doc.fragment.MainFragment;
import com.lanmelix.mobdoc.doc.fragment.SingleChoiceFragment;
import com.lanmelix.mobdoc.doc.fragment.UpgradeFragment;
import com.lanmelix.mobdoc.doc.request.CacheSyncRequest;
import com.lanmelix.mobdoc.doc.request.FailureListener;
import com.lanmelix.mobdoc.doc.request.FileUploadRequest;
import com.lanmelix.mobdoc.doc.request.GetInitParamRequest;
import com.lanmelix.mobdoc.doc.request.KeyedCountRequest;
import com.lanmelix.mobdoc.doc.request.NewestVersionRequest;
import com.lanmelix.mobdoc.doc.request.PhotoCaptureRequest;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseHandler;
import com.lanmelix.mobdoc.doc.request.ResultCallback;
import com.lanmelix.mobdoc.doc.request.TaggedRequest;
import com.lanmelix.mobdoc.doc.request.UploadLogRequest;
import com.lanmelix.mobdoc.doc.request.UploadRequestWithIndex;
import com.lanmelix.mobdoc.doc.service.DownloadApkService;
import com.lanmelix.mobdoc.doc.service.PushService;
import com.lanmelix.mobdoc.doc.service.SilentApkService;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.doc.util.NetworkUtils;
import com.lanmelix.mobdoc.doc.util.SessionHelper;
import com.talmedor.doctor.concrete.chat2.custom.ChatBehaviorListener;
import com.talmedor.doctor.concrete.chat2.custom.RongChatInfoProvider;
import com.talmedor.doctor.service.ZhjkPushService;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseFragmentActivity implements LogUploader, SingleChoiceFragment
        .OnConfirmListener, PhotoCaptureRequest.PhotoCapturedListener, FailureListener,
        ResponseHandler, ResultCallback<Object> {

    /**
     * Taken from the fragment restored under the tag main_page in onCreate, or created in
     * onResume; null until one of these happens.
     */
    private MainFragment mainFragment;

    /**
     * Time of the last back press that only showed the exit hint. It starts at zero, so the first
     * press never exits.
     */
    private long lastBackPressTime;

    private BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Without write-storage permission every notice is dropped silently, including the
            // analytics upload trigger.
            if(ContextCompat.checkSelfPermission(getApp(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                return;
            }

            String action = intent.getAction();
            if("com.lanmelix.mobdoc.analytics.action_event_max_count".equals(action)) {
                // This activity is passed as both arguments; as a LogUploader, its upload(String)
                // sends non-empty messages with UploadLogRequest.
                Analytics.upload(MainActivity.this, MainActivity.this);
            } else if("home_notice".equals(action)) {
                String imagePath = intent.getStringExtra("image");
                int countPoint = intent.getIntExtra("doctor_level", 0);
                String redirectUrl = intent.getStringExtra("linkUrl");
                // Home notices need both the image and the link, and doctor_level defaults to 0.
                // onCaptured type 2 reads the link and level back from KeyedCountRequest.
                if (TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(redirectUrl)) {
                    LogUtil.warn("注册/升级提示的地址或图片提示地址不合法");
                } else {
                    new KeyedCountRequest(redirectUrl, imagePath, countPoint, MainActivity.this).execute();

                }
            } else if("complete_info_notice".equals(action)) {
                String imagePath = intent.getStringExtra("image");
                int countPoint = intent.getIntExtra("doctor_level", 0);
                // Completion notices need only the image; onCaptured type 1 reads the level back
                // from UploadRequestWithIndex.
                if (TextUtils.isEmpty(imagePath)) {
                    LogUtil.warn("完善信息的推送图片提示地址不合法");
                } else {
                    new UploadRequestWithIndex(imagePath, countPoint, MainActivity.this).execute();
                }
            } else if("data_tracing_notice".equals(action)) {
                int patientId = intent.getIntExtra("patient_id", 0);
                String imagePath = intent.getStringExtra("image");
                // patient_id defaults to 0 when missing; onCaptured type 4 reads it back from
                // TaggedRequest.
                if (TextUtils.isEmpty(imagePath)) {
                    LogUtil.warn("数据追踪的推送图片提示地址不合法");
                } else {
                    new TaggedRequest(patientId, imagePath, MainActivity.this).execute();
                }
            } else if("ask_service_notice".equals(action)) {
                String imagePath = intent.getStringExtra("image");
                // Ask-service notices need only an image path.
                if (TextUtils.isEmpty(imagePath)) {
                    LogUtil.warn("咨询服务的推送图片提示地址不合法");
                } else {
                    new FileUploadRequest(imagePath, MainActivity.this).execute();
                }
            }
        }
    };

    private BroadcastReceiver apkInstallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts that carry the description extra lead to an install dialog. The APK
            // path comes from apk_version_code, which is 0 when that extra is absent.
            String message = intent.getStringExtra(SilentApkService.descExtraKey);
            if (message != null) {
                int versionCode = intent.getIntExtra("apk_version_code", 0);
                String apkPath = AppUtils.getApkPath(versionCode);
                enqueueDialog(InstallFragment.newInstance(message, apkPath, versionCode));
            }
        }
    };

    public static void start(Context context) {
        // Opens the first tab, index 0.
        startWithTab(context, 0);
    }

    public static void startWithTab(Context context, int initTab) {
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity in the
        // task. init_tab is read in onResume, and only when MainFragment is created there.
        context.startActivity(new Intent(context, MainActivity.class).putExtra("init_tab",
                initTab).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including the init_tab read in onResume, see this
        // intent; the push service is started again as well.
        setIntent(intent);
        LogUtil.debug("start_main_newIntent");
        startPushService();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the fragment manager already holds MainFragment under main_page; reusing
        // it here stops onResume from adding a second copy.
        mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag("main_page");
        getApp().getAppState().setLaunchTime(System.nanoTime());
        FrameLayout rootView = new FrameLayout(this);
        rootView.setBackgroundColor(Color.WHITE);
        // The root view needs common_frame_layout_id because onResume adds MainFragment into this
        // container.
        rootView.setId(R.id.common_frame_layout_id);
        setContentView(rootView);
        startPushService();

        setupPush();

        UserSession2 session = AppManager.getInstance().getSession();
        Analytics.setUser(session.getId(), session.getSid(), session.getPhone());

        Analytics.setMaxEventCount(100);
        // Debug mode is on for any server environment other than 0.
        Analytics.setDebug(AppConstants.serverEnv != 0);


        IntentFilter filter = new IntentFilter("com.lanmelix.mobdoc.analytics.action_event_max_count");
        filter.addAction("home_notice");
        filter.addAction("complete_info_notice");
        filter.addAction("data_tracing_notice");
        filter.addAction("ask_service_notice");

        // Both receivers are unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(noticeReceiver, filter);
        LocalBroadcastManager.getInstance(this).registerReceiver(apkInstallReceiver, new IntentFilter("downloaded_finished"));

        scheduleSplashLoad();

        // Without the permission, a single-choice dialog explains why it is needed; its confirm
        // listener is this activity, whose onConfirm requests the permission with code 199.
        if(!isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            enqueueDialog(SingleChoiceFragment.newInstance(
                    getString(R.string.reason_for_sd_card_permission),
                    getString(R.string.text_login_help_btn_text), this));
        }

        initRongIm();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mainFragment == null) {
            mainFragment = new MainFragment();
            // init_tab is read from the current intent, defaulting to 0, and passed to
            // MainFragment as an argument.
            int tabIndex = getIntent().getIntExtra("init_tab", 0);
            Bundle bundle = new Bundle(1);
            bundle.putInt("init_tab", tabIndex);
            mainFragment.setArguments(bundle);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.common_frame_layout_id, mainFragment, "main_page");
            ft.commit();
        }

        // A result with request code 6 in onResult sets the synced version to the current one;
        // after that, this check stops starting CacheSyncRequest.
        if(getApp().getAppState().getSyncedVersion() != getApp().getAppState().getCurrentVersion()) {
            new CacheSyncRequest(null, this, this).execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(noticeReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(apkInstallReceiver);
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. A press at 10,000 ms shows the hint, and a second press
        // at 11,500 ms (1,500 ms later) calls exitApp; a second press at 12,500 ms instead shows
        // the hint again and restarts the window.
        if(System.currentTimeMillis() - lastBackPressTime > 2000L) {
            lastBackPressTime = System.currentTimeMillis();
            showToast(getString(R.string.exit_hint));
        } else {
            exitApp();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mainFragment != null) {
            // Results are forwarded by hand so that MainFragment receives them as well.
            mainFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onFailure(String errorMsg, int errorCode, int requestCode, ApiRequest request) {
        // exitApp runs first to close every activity listening for the finish broadcast; the
        // follow-up screen is then started from this finishing activity.
        switch (errorCode) {
            case 20020:
                exitApp();
                startActivity(new Intent(this, InCheckingActivity.class));
                break;
            case 20021:
            case 20022:
                exitApp();
                startActivity(new Intent(this, CompleteInfoActivity.class));
                break;
            default:
                showToast(errorMsg);
        }
    }

    @Override
    public void onCode(int requestCode) {

    }

    @Override
    public void onError(int requestCode, ApiRequest request) {
        // Nothing is retried while the device is offline.
        if(!NetworkUtils.isConnected(getApp())) {
            return;
        }
        switch (requestCode) {
            // Codes 6 and 11 are retried by sending a new GetInitParamRequest or
            // NewestVersionRequest; code 52 starts an analytics upload instead.
            case 6:
                new GetInitParamRequest(null, this, this).execute();
                break;
            case 11:
                new NewestVersionRequest(null, this, this).execute();
                break;
            case 52:
                Analytics.upload(this, this);
            default:
                break;
        }
    }

    @Override
    public void onResult(Object result, int requestCode, ApiRequest request) {
        switch (requestCode) {
            case 6:
                getApp().getAppState().setSyncedVersion(getApp().getAppState().getCurrentVersion());
                break;
            case 54:
                Analytics.onUploaded(this);
                break;
            case 52:
                UpdateInfo info = (UpdateInfo) result;
                // Nothing happens for a null result or when the activity is finishing.
                if(info != null && !isFinishing()) {
                    String apkPath = AppUtils.getApkPath(info.getVersionCode());
                    File apkFile = new File(apkPath);
                    // An APK already on disk is offered for install only if it exists, is
                    // non-empty and matches the size recorded for that version. A 0-byte file, or
                    // 5,000 bytes against a recorded 6,000, goes on to the download checks.
                    if (info.hasUpdate() && apkFile.exists() && apkFile.length() > 0
                            && apkFile.length() == getApp().getAppState().getApkSize(info.getVersionCode())) {
                        enqueueDialog(InstallFragment.newInstance(info.getDescription(), apkPath, info.getVersionCode()));
                        break;
                    }
                    // No download or prompt starts while either download service is running.
                    if(!AppUtils.isServiceRunning(this, DownloadApkService.class)
                            && !AppUtils.isServiceRunning(this, SilentApkService.class)) {
                        // Silent updates start SilentApkService only on Wi-Fi, and they never show
                        // the prompt, even when not on Wi-Fi.
                        if (info.isSilent()) {
                            if(NetworkUtils.isWifi(this)) {
                                startService(SilentApkService.createIntent(this, info.getDescription(), info.getDownloadUrl(), info.getPackageMd5(), info.getVersionCode()));
                            }
                            break;
                        }
                        // Otherwise the upgrade dialog appears only when shouldPrompt is true, and
                        // the forced-update flag is passed to it.
                        if (info.shouldPrompt()) {
                            enqueueDialog(UpgradeFragment.newInstance(info.getDescription(), info.getDownloadUrl(), info.getPackageMd5(), info.isForcedUpdate(), info.getVersionCode()));
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void upload(String message) {
        // Empty or null messages are not sent.
        if (!TextUtils.isEmpty(message)) {
            new UploadLogRequest(message, this).execute();
        }
    }

    @Override
    public void onCaptured(int type, String filePath, PhotoCaptureRequest request) {
        // Each type is paired with one request class in the casts below; a request of another
        // class under that type throws ClassCastException. Other types are ignored.
        switch (type) {
            case 1:
                enqueueDialog(CompInfoNoticeFragment.newInstance(
                        filePath, ((UploadRequestWithIndex) request).getDoctorLevel()));
                break;
            case 5:
                enqueueDialog(AskServiceNoticeFragment.newInstance(filePath));
                break;
            case 4:
                enqueueDialog(DataTraceNoticeFragment.newInstance(
                        ((TaggedRequest) request).getPatientId(), filePath));
                break;
            case 2:
                KeyedCountRequest countRequest = (KeyedCountRequest) request;
                enqueueDialog(HomeNoticeFragment.newInstance(
                        filePath, countRequest.getLinkUrl(), countRequest.getDoctorLevel()));
                break;
        }
    }

    @Override
    protected void onPermissionDenied(int requestCode) {
        // Only denials for 199, the storage request made in onConfirm, reach the base handling;
        // other codes are ignored here.
        if (requestCode == 199) {
            super.onPermissionDenied(requestCode);
        }
    }

    @Override
    public void onConfirm() {
        try {
            // A PermissionDeniedException from checkPermissions is printed and not rethrown.
            checkPermissions(199,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        } catch (PermissionDeniedException e) {
            e.printStackTrace();
        }
    }

    private void exitApp() {
        // The broadcast closes the other activities registered for it, and PushService is stopped
        // before this activity finishes.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_all_activity_ddys"));
        stopService(new Intent(this, PushService.class));
        Analytics.onEvent(this, "homePage", "exit");
        finish();
    }

    ///////////////////////////// start push service /////////////////////////////////////////////

    private void startPushService() {
        // SessionHelper.init() runs after each start of PushService, both in onCreate and on every
        // new intent.
        startService(new Intent(this, PushService.class));
        SessionHelper.init();
    }

    /////////////////////////// launch image management ////////////////////////////////////////
    private void scheduleSplashLoad() {
        // 5秒后读取启动页地址
        final Timer timer = new Timer();
        // The task fires once, 5000 ms later, on the Timer's own thread; cancelling at the start
        // ends that thread after this single run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                String url = DbHelper.getInstance().getAttribute(
                        "app.android.splash.url").trim();
                // An empty attribute clears the stored splash URL; otherwise CachedFileDownloader
                // fetches the URL on a separate thread.
                if(TextUtils.isEmpty(url)) {
                    getApp().getAppState().setSplashUrl("");
                } else {
                    new Thread(new CachedFileDownloader(url)).start();
                }
            }
        },5000);
    }

    public void setupPush() {
        final PushAgent pushAgent = PushAgent.getInstance(getApplicationContext());
        pushAgent.enable();
        // Push debug mode follows the same serverEnv rule as analytics debug mode.
        pushAgent.setDebugMode(AppConstants.serverEnv != 0);

        // Tag and alias calls run on a background thread, and any exception there is printed.
        new Thread() {
            @Override
            public void run() {
                UserSession2 session = AppManager.getInstance().getSession();
                Analytics.setUser(session.getId(), session.getSid(), session.getPhone());
                UserProfile profile = session.getProfile();
                try {
                    // Tags are reset before either verify or unVerify is added. Only profiles with
                    // getVerified() == 1 also get an exclusive alias set to the session id.
                    pushAgent.getTagManager().reset();
                    if (profile.getVerified() == 1) {
                        pushAgent.getTagManager().add("verify");
                        pushAgent.addExclusiveAlias(String.valueOf(session.getId()), "RENREN");
                    } else {
                        pushAgent.getTagManager().add("unVerify");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    private void initRongIm() {
        // One provider instance serves both the user and group info lookups.
        RongChatInfoProvider provider = new RongChatInfoProvider();
        RongIM.setUserInfoProvider(provider, false);
        RongIM.setGroupInfoProvider(provider, true);
        RongIM.setConversationClickListener(new ChatBehaviorListener());
        // The Rong IM connection (token, then connect) is held by ZhjkPushService.
        startService(new Intent(this, ZhjkPushService.class));
    }
}
