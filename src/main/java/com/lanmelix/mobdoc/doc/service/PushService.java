/*
 * Keeps the app connected to the chat SDK's server and turns incoming messages into local
 * broadcasts. onCreate registers five local receivers and registers this service with the SDK as
 * connection listener, event listener and login callback. It then logs in and registers a
 * connectivity receiver that retries the login whenever a network is connected. Incoming text
 * messages go from onEvent to dispatchMessage, which picks an action by the JSON category or the
 * chat type and broadcasts it to the matching receiver. A successful login removes the
 * connectivity receiver, and onDestroy undoes the rest, logs out and closes the database.
 */
package com.lanmelix.mobdoc.doc.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.receiver.ChatReceiver;
import com.lanmelix.mobdoc.doc.receiver.ConsultReceiver;
import com.lanmelix.mobdoc.doc.receiver.FriendReceiver;
import com.lanmelix.mobdoc.doc.receiver.GroupChatReceiver;
import com.lanmelix.mobdoc.doc.receiver.NoticeReceiver;
import com.lanmelix.mobdoc.doc.util.DigestUtil;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.doc.util.NetworkUtils;
import com.lanmelix.mobdoc.doc.util.SessionHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理来自后台推送的消息，并作相应的处理
 */
public class PushService extends Service implements EMCallBack, EMConnectionListener, EMEventListener {

    /**
     * These fields hold the receiver instances so that onDestroy can unregister exactly the ones
     * registered in onCreate.
     */
    private ChatReceiver chatReceiver;
    private GroupChatReceiver groupChatReceiver;
    private NoticeReceiver noticeReceiver;
    private FriendReceiver friendReceiver;
    private ConsultReceiver consultReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtil.info("", "");
        // Each action registered here is one that dispatchMessage broadcasts, so this service both
        // sends and receives the pushed messages.
        LocalBroadcastManager.getInstance(this).registerReceiver(chatReceiver = new ChatReceiver(), new IntentFilter("chat_message_in_dd"));
        LocalBroadcastManager.getInstance(this).registerReceiver(groupChatReceiver = new GroupChatReceiver(), new IntentFilter("group_chat_message_in_dd"));
        LocalBroadcastManager.getInstance(this).registerReceiver(noticeReceiver = new NoticeReceiver(), new IntentFilter("notice_message_in_dd"));
        LocalBroadcastManager.getInstance(this).registerReceiver(friendReceiver = new FriendReceiver(), new IntentFilter("friend_operation_message"));
        LocalBroadcastManager.getInstance(this).registerReceiver(consultReceiver = new ConsultReceiver(), new IntentFilter("consult_message"));

        EMChatManager.getInstance().addConnectionListener(this);
        EMChatManager.getInstance().registerEventListener(this);
        EMChat.getInstance().setAppInited();

        login2();
        // A fixed non-zero status is sent under the main_page_connect key when login starts. Later
        // callbacks send 0 on connection or success, and the error code on failure.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("main_page_connect").putExtra("main_page_connect", 776679866));
        // This receiver is registered after the first login attempt. From then on, each
        // connectivity change with a connected network retries the login, until onSuccess removes
        // the receiver.
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void onDestroy() {
        // All the unregister calls share one try block, so an exception from any of them skips the
        // ones after it. The SDK cleanup below still runs.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(chatReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(noticeReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(friendReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(groupChatReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(consultReceiver);
            // The field is null once onSuccess has unregistered the receiver, and unregistering a
            // receiver that is not registered would throw.
            if (connectivityReceiver != null) {
                unregisterReceiver(connectivityReceiver);
            }
        } catch (IllegalStateException e) {
            LogUtil.error(String.format("推送service onDestroy IllegalStateException异常 : %s", e.getLocalizedMessage()));
        } catch (RuntimeException e) {
            LogUtil.error(String.format("推送service onDestroy RuntimeException异常 : %s", e.getLocalizedMessage()));
        }

        EMChatManager.getInstance().removeConnectionListener(this);
        EMChatManager.getInstance().unregisterEventListener(this);

        EMChatManager.getInstance().logout(null);

        DbHelper.getInstance().close();

        LogUtil.info("", "");

        super.onDestroy();

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        // When the user removes the app's task, the service is moved to the foreground with
        // notification id 2 before the base handling runs.
        startForeground(2, new Notification());

        super.onTaskRemoved(rootIntent);    //完成系统的任务移除功能
    }

    @Override
    public void onConnected() {
        LogUtil.info("", "");
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("main_page_connect").putExtra("main_page_connect", 0));
    }

    @Override
    public void onDisconnected(int errorCode) {

        Log.d("", "已断开连接！ error : " + errorCode);

        // The status is broadcast in every case except code -1001 while the network is available.
        // For example, -1014 is always broadcast, while -1001 is broadcast only when offline.
        if (errorCode != -1001
                || !NetworkUtils.isNetworkAvailable(this)) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("main_page_connect").putExtra("main_page_connect", errorCode));
        }

        switch (errorCode) {
            case -1023: // 帐号已被移除
                LogUtil.warn("", "显示帐号已经被移除！");
                break;
            case -1014: // 帐号在其他设备登录
                LogUtil.warn("", "显示帐号在其他设备登陆！");
                // Another device has taken the account, so the session is ended and a re-login is
                // started. The Toast is posted to the main looper so it is shown on the UI thread,
                // whichever thread runs this callback.
                SessionHelper.logoutAndRelogin();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Toast.makeText(AppManager.getInstance(), R.string.common_invalid_session, Toast.LENGTH_SHORT).show();
                    }
                });

                break;
            default:
                // Any other code only writes a log, with the message chosen by whether the network
                // is up.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    LogUtil.error("连接不到推送服务器！");
                } else {
                    LogUtil.error("当前网络不可用，请检查网络设置！");
                }
                break;
        }
    }

    @Override
    public void onSuccess() {
        try {
            LogUtil.info("", "");
            EMGroupManager.getInstance().loadAllGroups();
            EMChatManager.getInstance().loadAllConversations();

            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("main_page_connect").putExtra("main_page_connect", 0));

            // The login has succeeded, so network changes no longer need to retry it. Setting the
            // field to null lets onDestroy skip the unregister.
            if (connectivityReceiver != null) {
                unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String message) {
        LogUtil.warn("", String.format("", message));
        // The login error code is sent under the same status key as the disconnect codes.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("main_page_connect").putExtra("main_page_connect", code));
    }

    @Override
    public void onProgress(int progress, String status) {
        LogUtil.info("", String.format("登陆推送服务器进行中！ %s", status));
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        try {
            // Only new and offline messages are handled. Any other event type falls through the
            // switch and is ignored.
            switch (event.getEvent()) {
                case EventNewMessage:
                    EMMessage message = (EMMessage) event.getData();
                    // A null payload is turned into a RuntimeException, which the outer catch
                    // logs.
                    if (message == null) {
                        throw new RuntimeException("");
                    }
                    dispatchMessage(message);
                    break;
                case EventOfflineMessage:
                    List<EMMessage> messages = (List<EMMessage>) event.getData();
                    // A null list ends the whole batch through the logged RuntimeException.
                    if (messages == null) {
                        throw new RuntimeException("");
                    }
                    for (EMMessage msg : messages) {
                        // One unreadable message is logged and the rest are still dispatched.
                        try {
                            dispatchMessage(msg);
                        } catch (JSONException e) {
                            LogUtil.error(String.format("推送service onEvent JSONException异常 : %s", e.getLocalizedMessage()));
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            LogUtil.error(String.format("推送service onEvent JSONException异常 : %s", e.getLocalizedMessage()));
        } catch (RuntimeException e) {
            LogUtil.error(String.format("推送service onEvent RuntimeException异常 : %s", e.getLocalizedMessage()));
        }
    }

    //分发来自后台的消息处理
    private void dispatchMessage(EMMessage message) throws JSONException{
        // Only text messages are routed; messages of any other type are dropped.
        switch (message.getType()){
            case TXT:
                String content = ((TextMessageBody)message.getBody()).getMessage();
                // The text body must be a JSON object. A null body throws before parsing, and text
                // that is not JSON makes the JSONObject constructor throw JSONException. Both
                // exceptions reach the caller's catch.
                if(content==null){throw new JSONException("content is a null object");}
                LogUtil.info("" , content);
                // A missing category becomes an empty string and falls through to the chat-type
                // branch. For example, {"category":"FRIEND"} goes to friend_operation_message,
                // while {"text":"hi"} in a group chat goes to group_chat_message_in_dd.
                String category=new JSONObject(content).optString("category","");
                if("NOTICE".equals(category)){
                    // Each broadcast carries the message under an extra key equal to its action
                    // name.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("notice_message_in_dd").putExtra("notice_message_in_dd", message));
                }else if("FRIEND".equals(category)){
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("friend_operation_message").putExtra("friend_operation_message", message));
                }else if("CONSULTATION".equals(category)){
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("consult_message").putExtra("consult_message", message));
                }else{
                    // Chat types other than Chat and GroupChat are not broadcast.
                    switch (message.getChatType()) {
                        case Chat:
                            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("chat_message_in_dd").putExtra("chat_message_in_dd", message));
                            break;
                        case GroupChat:
                            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("group_chat_message_in_dd").putExtra("group_chat_message_in_dd", message));
                            break;
                    }
                }
                break;
            default:break;
        }
    }

    /**
     * The receiver is created by a field initializer, so it already exists when onCreate registers
     * it.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity broadcasts also arrive when the network disconnects, so the login is
            // retried only when a network is connected.
            if (NetworkUtils.isNetworkConnected(PushService.this)) {
                PushService.this.login2();
            }
        }
    };

    //登陆推送服务器
    private void login2() {
        // The login uses the user id as the account name. The password is the stored password
        // digested twice, with the first digest fed into the second. The SDK reports the result to
        // onSuccess, onError and onProgress.
        int userId = AppManager.getInstance().getUserInfo().getUserId();
        String originalPassword = AppManager.getInstance().getUserInfo().getPassword();

        LogUtil.info("" , String.format("" , userId));

        String password2 = DigestUtil.digestStringLower(originalPassword);
        String password3 = DigestUtil.digestStringLower(password2);

        EMChatManager.getInstance().login(String.valueOf(userId), password3, this);
    }
}
