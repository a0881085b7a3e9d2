/*
 * Collects Android helpers that the app's screens and services call directly: device and package
 * info, system intents for installing, cropping, mailing and dialing, view animations, user
 * alerts, running-service checks, avatar refresh and a tree of cache directory paths. Several
 * methods use the Context returned by AppManager.initImageLoader() instead of taking one as a
 * parameter. Directory paths are built lazily in a chain: getCacheDirPath picks the cache root,
 * getCustomDirPath appends "custom/", and each sub-directory getter appends its own folder name
 * and keeps the string in a static field. These getters only build strings; nothing here creates
 * the directories. getFileUri is shared by the install and crop intents so that another app can
 * open the file.
 */
package com.lanmelix.mobdoc.doc.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppConstants;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.DisplayInfo;

import java.io.File;
import java.util.List;

public final class AppUtils {

    /**
     * Null until getCustomDirPath first runs. After that the first computed path is reused for the
     * life of the process, even if the cache root would now resolve differently.
     */
    private static String customDir;

    /**
     * This field and the ones below follow the same pattern: each is set on the first call of its
     * getter to getCustomDirPath() plus a fixed folder name, for example ".../custom/apk/", and is
     * returned as it stands afterwards.
     */
    private static String apkDir;

    private static String headPicDir;

    private static String imageCacheDir;

    private static String downloadDir;

    private static String voiceDir;

    private static String objectCacheDir;

    private static String chatDir;

    /**
     * Returns "" rather than null when telephony reports no ID. Any RuntimeException from the
     * lookup is logged and also gives "", including a SecurityException or a null service.
     */
    public static String getDeviceId2(Context ctx) {
        String deviceId = "";
        try {
            deviceId = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            deviceId = deviceId == null ? "" : deviceId;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * <p> 获取MAC地址
     *
     * @param ctx {@link Context} 实例
     * @return MAC地址, 如果为null, 则返回空字符串
     */
    public static String getMacAddress2(Context ctx) {
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        String macAddress = info.getMacAddress();
        return macAddress == null ? "" : macAddress;
    }

    /**
     * <p> 获取应用程序版本名称
     *
     * <p> 1. 如果发生 {@link PackageManager.NameNotFoundException}, 则返回空字符("");
     * <p> 2. 如果发生 {@link RuntimeException}, 则返回空字符("");
     *
     * @param ctx 上下文环境
     * @return 版本名称
     */
    public static String getVersionName(Context ctx) {
        String version = "";
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Same as getVersionCode, but uses the Context from AppManager.initImageLoader() so that
     * callers without a Context can ask for it.
     */
    public static int getAppVersionCode() {
        return getVersionCode(AppManager.initImageLoader());
    }

    /**
     * 获取当前应用程序的版本号
     *
     * @return 版本号
     */
    public static int getVersionCode(Context context) {
        // 0 is kept when the package lookup fails, so a result of 0 means the code could not be
        // read.
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns null when no file exists at apkPath, so the caller must check the result before
     * starting it. FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start the intent.
     */
    public static Intent createInstallIntent(String apkPath) {
        File file = new File(apkPath);
        if (!file.exists())
            return null;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // getFileUri runs before the data and type are set. On Android 7 and later it also adds
        // the read-grant flag to this same intent.
        Uri uri = getFileUri(intent, file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * <p> 震动{@link View}对象
     * <p> 震动动画: {@code R.anim.shake}
     *
     * @param v 要震动的{@link View}对象
     */
    public static void shakeView(View v) {
        // A null view is ignored. Otherwise the shake animation starts and focus then moves to the
        // shaken view.
        if (v != null) {
            Context ctx = v.getContext();
            Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.shake);
            v.startAnimation(animation);
            v.requestFocus();
        }
    }

    /**
     * <p> 裁剪用户选择的图片(宽高均为512)
     *
     * @param act        启动裁剪功能的{@link Activity}
     * @param from       原图
     * @param to         裁剪后的图片
     * @param req_result 裁剪请求码
     */
    public static void cropImage(Activity act, File from, File to, int req_result) {
        // The output is square because the full overload always sets the aspect ratio to 1:1.
        cropImage(act, from, to, 512, 512, req_result);
    }

    /**
     * <p> 裁剪用户选择的图片
     *
     * @param act        启动裁剪功能的{@link Activity}
     * @param from       原图
     * @param to         裁剪后的图片
     * @param width      裁剪后的图片的宽度
     * @param height     裁剪后的图片的高度
     * @param req_result 裁剪请求码
     */
    public static void cropImage(Activity act, File from, File to, int width, int height, int req_result) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The source file goes through getFileUri, so on Android 7 and later the crop handler
        // receives a content URI along with a grant to read it.
        Uri uri = getFileUri(intent, from);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        // getFileUri is called a second time, now with the data already set. This grants read and
        // write on the target file to each activity that resolves this crop intent, so the cropper
        // can write into `to`.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(intent, to));
        intent.putExtra("noFaceDetection", true);
        act.startActivityForResult(intent, req_result);
    }

    /**
     * <p> 给{@link AbsListView}设置动画
     *
     * @param lv 要添加动画的{@link AbsListView}对象
     */
    public static void applyListAnimation(AbsListView lv) {
        // Each row fades in over 100 ms while sliding down from one row-height above its place (y
        // from -1.0 of its own height to 0) over 150 ms. The 0.5 delay starts each row half an
        // animation duration after the previous one.
        AnimationSet aniSet = new AnimationSet(true);
        AlphaAnimation aAnimation = new AlphaAnimation(0F, 1F);
        aAnimation.setDuration(100);
        aniSet.addAnimation(aAnimation);

        TranslateAnimation tAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF,
                -1.0F, Animation.RELATIVE_TO_SELF, 0F);

        tAnimation.setDuration(150);
        aniSet.addAnimation(tAnimation);

        LayoutAnimationController controller = new LayoutAnimationController(
                aniSet, 0.5F);
        lv.setLayoutAnimation(controller);
    }

    /**
     * <p> 震动设备，需要 {@link android.Manifest.permission#VIBRATE} 权限
     *
     * @param ctx 上下文
     */
    public static void vibrate2(Context ctx) {
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        // A repeat index of -1 plays AppConstants.vibratePattern once, without looping.
        vibrator.vibrate(AppConstants.vibratePattern, -1);
    }

    /**
     * 播放设备的通知铃声
     *
     * @param ctx 上下文
     */
    public static void playRingtone(Context ctx) {
        try {
            // Any RuntimeException here is logged and swallowed, including one caused by
            // getRingtone returning null.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(ctx, notification);
            ringtone.play();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 组合提醒用户(震动并发出声音)
     *
     * @param ctx Context对象
     */
    public static void alertUser(Context ctx) {
        // Vibration runs first. vibrate2 catches nothing, so an exception there propagates and the
        // ringtone is not played.
        vibrate2(ctx);
        playRingtone(ctx);
    }

    /**
     * <p> 检查服务是否正在运行
     *
     * @param ctx 上下文
     * @param cls 要检查的{@link Service}
     * @return {@code true} 如果服务正在运行, 否则为{@code false}
     */
    public static boolean isServiceRunning(Context ctx, Class<? extends Service> cls) {
        // Matching is done on the fully qualified class name of the service.
        return isServiceRunning(ctx, cls.getName());
    }

    /**
     * <p> 检查服务是否正在运行
     *
     * @param ctx   上下文
     * @param name  要检查的{@link Service}的名字
     * @return {@code true} 如果服务正在运行, 否则为{@code false}
     */
    public static boolean isServiceRunning(Context ctx, String name) {
        boolean result = false;
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry the system will return. The loop stops at the
        // first service whose class name equals name, and TextUtils.equals accepts nulls on either
        // side.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            String className = info.service.getClassName();
            if (TextUtils.equals(className, name)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * <p> 发送Email
     *
     * @param ctx          上下文
     * @param emailAddress 邮件地址
     */
    public static void sendEmail(Context ctx, String[] emailAddress) {
        // Opens the mail app with an empty subject and an empty body.
        sendEmail(ctx, emailAddress, "", "");
    }

    /**
     * <p> 发送Email
     *
     * @param ctx          上下文
     * @param emailAddress 邮件地址
     * @param subject      邮件主题
     * @param text         邮件内容
     */
    public static void sendEmail(Context ctx, String[] emailAddress, String subject, String text) {
        Intent data = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare "mailto:" URI limits the intent to email handlers, and the
        // recipients travel in EXTRA_EMAIL. resolveActivity is called twice, once for the log and
        // once for the check. The check shows a toast instead of letting startActivity throw when
        // no client exists.
        data.setData(Uri.parse("mailto:"));
        data.putExtra(Intent.EXTRA_EMAIL, emailAddress);
        data.putExtra(Intent.EXTRA_SUBJECT, subject);
        data.putExtra(Intent.EXTRA_TEXT, text);
        LogUtil.debug("email client = " + data.resolveActivity(ctx.getPackageManager()));
        if (data.resolveActivity(ctx.getPackageManager()) != null)
            ctx.startActivity(data);
        else
            Toast.makeText(ctx, R.string.not_install_email_client_or_not_set_emal_account, Toast.LENGTH_SHORT).show();
    }

    /**
     * <p> 根据广告id获取相应Apk存储路径,
     * ps: 这个方法只会返回Apk的路径, 至于对应路径下的apk是否存在, 就是另一回事了
     *
     * @param advId 广告id
     * @return 广告id对应的Apk的存储路径
     */
    public static String getApkPath(int advId) {
        // Only builds a path string, for example advId 7 gives getApkDirPath() + "ddys_ad_7.apk".
        return getApkDirPath().concat("ddys_ad_").concat(String.valueOf(advId)).concat(".apk");
    }

    /**
     * <p> 更新头像<br/>
     * <p> 1. 删除旧头像的缓存文件;
     * <p> 2. 清除图片缓存;
     * <p> 3. 发送本地广播;
     * <p> 4. 保存新的头像路径
     *
     * @param imagePath 图片路径
     */
    public static void updateAvatar(String imagePath) {
        LogUtil.info(imagePath);
        // 删除老的头像
        File customAvatarFile = ImageLoader.getInstance().getDiskCache().get(AppManager.initImageLoader().registerListeners().registerHuaweiPush().getAvatarUri());
        if (null != customAvatarFile && customAvatarFile.exists())
            customAvatarFile.delete();

        // 清除图片缓存
        MemoryCacheUtils.removeFromCache(imagePath, ImageLoader.getInstance().getMemoryCache());

        // 发送头像变更的本地广播
        Intent intent = new Intent("com.lanmelix.mobdoc.doc.action_change_avatar");
        // Only receivers registered with LocalBroadcastManager in this process for this action
        // string get the notice.
        LocalBroadcastManager.getInstance(AppManager.initImageLoader()).sendBroadcast(intent);

        // 保存新的头像路径
        AppManager.initImageLoader().registerListeners().registerHuaweiPush().setAvatarUri(imagePath);
        AppManager.initImageLoader().registerXiaomiPush().setAvatar(imagePath);
    }


    /**
     * 拨打电话
     *
     * @param mobile 电话号码
     */
    public static void dialPhone(Context context, String mobile) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call. When no
        // dialer resolves, the method does nothing.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + mobile);
        intent.setData(data);
        if (intent.resolveActivity(context.getPackageManager()) != null)
            context.startActivity(intent);
    }

    /**
     * 根据Uri查询真实的路径
     *
     * @param ctx context
     * @param uri {@link Uri}
     * @return uri对应的真实路径
     */
    public static String getRealPathFromUri(Context ctx, Uri uri) {
        // Returns "" when the query returns null, the cursor is empty or the "_data" column is
        // absent. Only the first row is read, and the cursor is closed whenever one was returned.
        String result = "";
        Cursor cursor = ctx.getContentResolver().query(
                uri, new String[]{MediaStore.Images.Media.DATA},
                null, null, null);
        if (null != cursor) {
            int index = cursor.getColumnIndex("_data");
            if (cursor.moveToFirst() && index >= 0)
                result = cursor.getString(index);
            cursor.close();
        }
        return result;
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    public static int getStatusBarHeight() {
        Resources resources = AppManager.initImageLoader().getResources();
        // Looks up the platform dimension resource by name. getIdentifier returns 0 when it is
        // missing, so the height falls back to 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * <p>
     * 获取屏幕尺寸
     *
     * @param activity 当前activity
     * @return 屏幕的尺寸信息
     */
    public static DisplayInfo getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // The width and height are taken from the default display's metrics, in pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new DisplayInfo(dm.widthPixels, dm.heightPixels);
    }

    /**
     * <p> 获取文件uri<br/>
     *
     * @param intent 实现授权需要使用{@link Intent}分类信息
     * @param file   {@link File} 实例
     * @return {@link File}实例的uri
     */
    public static Uri getFileUri(Intent intent, File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//24
            // addFlags adds to the intent's flags, so flags set on the intent before this call
            // are kept.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider declared for the app, and the file must lie
            // under a path that provider exposes, or getUriForFile throws
            // IllegalArgumentException.
            fileUri = FileProvider.getUriForFile(AppManager.initImageLoader(), "com.lanmelix.mobdoc.doc.provider.GenericFileProvider", file);
            // A content URI can only be opened by another app after a grant. Each package that
            // resolves the intent in its current state gets read and write access to this URI.
            List<ResolveInfo> resInfoList = AppManager.initImageLoader().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                AppManager.initImageLoader().grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }


    /**
     * <p> 获取缓存目录优先使用外部<br/>
     *
     * @return 缓存根目录
     */
    public static String getCacheDirPath() {
        // The external cache is used when available. getExternalCacheDir can return null when
        // shared storage is not usable, and then the internal cache is used instead.
        File parent = AppManager.initImageLoader().getExternalCacheDir();
        if (null == parent)
            parent = AppManager.initImageLoader().getCacheDir();
        // The trailing "/" lets every child path be appended with concat, for example root +
        // "custom/".
        String result = parent.getAbsolutePath().concat("/");
        return result;
    }



    /**
     * <p> 获取自定义目录<br/>
     *
     * @return 自定义目录
     */
    public static String getCustomDirPath() {
        String result;
        if (null == customDir)
            customDir = result = getCacheDirPath().concat("custom/");
        else
            result = customDir;

        return result;
    }

    /**
     * <p> 获取apk存储目录<br/>
     *
     * @return apk存储目录
     */
    public static String getApkDirPath() {
        String result;
        if (null == apkDir)
            apkDir = result = getCustomDirPath().concat("apk/");
        else
            result = apkDir;

        return result;
    }

    /**
     * <p> 获取头像存储目录<br/>
     *
     * @return headPic存储目录
     */
    public static String getHeadPicDirPath() {
        String result;
        if (null == headPicDir)
            headPicDir = result = getCustomDirPath().concat("headPic/");
        else
            result = headPicDir;

        return result;
    }

    /**
     * <p> 获取图像缓存存储目录<br/>
     *
     * @return imageCache存储目录
     */
    public static String getImageCacheDirPath() {
        String result;
        if (null == imageCacheDir)
            imageCacheDir = result = getCustomDirPath().concat("imageCache/");
        else
            result = imageCacheDir;

        return result;
    }

    /**
     * <p> 获取文件下载目录<br/>
     *
     * @return download存储目录
     */
    public static String getDownloadDirPath() {
        String result;
        if (null == downloadDir)
            downloadDir = result = getCustomDirPath().concat("download/");
        else
            result = downloadDir;

        return result;
    }

    /**
     * <p> 获取语音存储目录<br/>
     *
     * @return voice存储目录
     */
    public static String getVoiceDirPath() {
        String result;
        if (null == voiceDir)
            voiceDir = result = getCustomDirPath().concat("voice/");
        else
            result = voiceDir;

        return result;
    }

    /**
     * <p> 获取对象缓存目录<br/>
     *
     * @return objectCache存储目录
     */
    public static String getObjectCacheDirPath() {
        String result;
        if (null == objectCacheDir)
            objectCacheDir = result = getCustomDirPath().concat("objectCache/");
        else
            result = objectCacheDir;

        return result;
    }

    /**
     * <p> 获取消息存储目录<br/>
     *
     * @return chat存储目录
     */
    public static String getChatDirPath() {
        String result;
        if (null == chatDir)
            chatDir = result = getCustomDirPath().concat("chat/");
        else
            result = chatDir;

        return result;
    }

    public static String getBigAvatarPath() {
        // A fixed file name, so each new big avatar is written to the same path. updateAvatar then
        // clears the memory cache under that path.
        String path = getHeadPicDirPath().concat("big_avatar.jpg");
        return path;
    }

    public static String getSmallAvatarPath() {
        String path = getHeadPicDirPath().concat("small_avatar.jpg");
        return path;
    }

    /**
     * Moves the focus to the field and opens the soft keyboard for it.
     */
    public static void requestFocus(EditText editText) {
        editText.requestFocus();
        // Places the cursor after the existing text before the keyboard is requested.
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Makes sure the channel "new_ddys_msg" of chat notifications exists (Android 8 and later).
     */
    public static void prepareNotify(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only when it is missing, so the name and high importance
            // given here apply only on first creation.
            if (nm != null && nm.getNotificationChannel("new_ddys_msg") == null) {
                nm.createNotificationChannel(new NotificationChannel("new_ddys_msg", "新消息",
                        NotificationManager.IMPORTANCE_HIGH));
            }
        }
    }
}
