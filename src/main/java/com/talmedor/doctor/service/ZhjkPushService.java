/*
 * Background service that keeps the Rong IM client connected for a logged-in user. On each start
 * command it checks the connection state; when the client is neither connected nor connecting, it
 * starts a DoctorTokenRequest for the stored account. onResult treats a response tagged 1011 as
 * the token and passes it to connect. The service cannot be bound, and it moves itself into the
 * foreground when the app's task is removed.
 */
package com.talmedor.doctor.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanmelix.mobdoc.doc.bean.UserSession2;
import com.lanmelix.mobdoc.doc.prefs.UserPrefs;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.doc.util.SessionHelper;
import com.talmedor.doctor.api.DoctorTokenRequest;

import io.rong.imkit.RongIM;
import io.rong.imkit.utils.SystemUtils;
import io.rong.imlib.RongIMClient;

public class ZhjkPushService extends Service implements ResponseListener<Object> {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Called when the user removes the app's task; the service is promoted to the foreground
        // with notification id 2 and an empty Notification before the default handling runs.
        startForeground(2, new Notification());

        super.onTaskRemoved(rootIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 未连接融云时，只有已登录且有sessionId才请求token
        if (RongIM.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED &&
                RongIM.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING) {
            UserSession2 session = new UserPrefs(this).loadAccount();
            // A non-positive id means there is no stored account. Every path returns the
            // superclass result, so these early exits only skip the token request.
            if (session.getId() <= 0) {
                return super.onStartCommand(intent, flags, startId);
            }
            if (TextUtils.isEmpty(session.getSid())) {
                return super.onStartCommand(intent, flags, startId);
            }
            // The request is given this service, and its reply is expected in onResult.
            DoctorTokenRequest tokenRequest = new DoctorTokenRequest(this);
            tokenRequest.execute();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResult(Object data, int tag, BaseApiRequest request) {
        switch (tag) {
            // Any other tag is ignored; the payload's toString() is taken as the token string.
            case 1011:
                String token = data.toString();
                connect(token);
                break;
            default:
                break;
        }
    }

    private void connect(String token) {

        // Connects only in the process named after the package, so other processes of the app that
        // run this code do not open a second connection.
        if (getApplicationInfo().packageName.equals(SystemUtils.getCurProcessName(getApplicationContext()))) {
            /**
             * 建立与融云服务器的连接
             */
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误
                 */
                @Override
                public void onTokenIncorrect() {
                    // A wrong token is only logged; no new token is requested.
                    LogUtil.log("_push", "--onTokenIncorrect");
                }

                /**
                 * 连接融云成功
                 * @param userid 用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    LogUtil.log("_push", "--onSuccess---" + userid);
                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(final RongIMClient.ErrorCode errorCode) {

                    LogUtil.log("_push", "--onError" + errorCode);
                    Handler handler = new Handler(getMainLooper()); //切换到主线程显示提示
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only five error codes produce a message; all others are logged above
                            // and otherwise ignored.
                            if (errorCode == RongIMClient.ErrorCode.RC_CONN_ID_REJECT) {
                                Toast.makeText(ZhjkPushService.this, "App Key 错误，请检查您使用的 App Key 是否正确", Toast.LENGTH_SHORT).show();
                            } else if (errorCode == RongIMClient.ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR) {
                                Toast.makeText(ZhjkPushService.this, "Token 无效", Toast.LENGTH_SHORT).show();
                            } else if (errorCode == RongIMClient.ErrorCode.RC_CONN_USER_BLOCKED) {
                                Toast.makeText(ZhjkPushService.this, "用户被封禁", Toast.LENGTH_SHORT).show();
                            } else if (errorCode == RongIMClient.ErrorCode.RC_CONN_APP_BLOCKED_OR_DELETED) {
                                Toast.makeText(ZhjkPushService.this, "App Key 被封禁或已删除", Toast.LENGTH_SHORT).show();
                            } else if (errorCode == RongIMClient.ErrorCode.RC_DISCONN_KICK) {
                                // Being signed in on another device ends the local session before
                                // the notice is shown.
                                SessionHelper.logoutAndRelogin();
                                Toast.makeText(ZhjkPushService.this, "当前用户在其他设备上登录，此设备被踢下线", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }
    }

}
