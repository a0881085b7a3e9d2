/*
 * Runs the chat session for the logged-in user as a started service. onCreate registers a local
 * receiver and the Easemob connection and event listeners, then logs in with this service as the
 * login callback. Login results arrive in onSuccess, onError and onProgress, and dropped
 * connections arrive in onDisconnected. onEvent rebroadcasts new and offline messages locally
 * under one action string, which MsgReceiver listens for. onDestroy undoes the registrations, logs
 * out and closes ChatDataManager.
 */
package com.lanmelix.mobdoc.doc.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.lanmelix.mobdoc.doc.db.ChatDataManager;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.receiver.MsgReceiver;
import com.lanmelix.mobdoc.doc.util.ActivityUtils;
import com.lanmelix.mobdoc.doc.util.CipherUtil;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.doc.util.NetworkUtils;

import java.util.List;

/**
 * 聊天消息处理服务
 */
public class ChatService extends Service implements EMCallBack,
        EMConnectionListener, EMEventListener {

    /**
     * 聊天消息广播接收器
     */
    private MsgReceiver msgReceiver;

    /**
     * Returns null because the service is only started and never bound.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("chat", "启动聊天service！");

        // 注册聊天广播接收器
        msgReceiver = new MsgReceiver();
        // onEvent uses the same string as its broadcast action, so every rebroadcast message
        // reaches this receiver.
        IntentFilter intentFilter = new IntentFilter(
                "new_emc_message_in_dd_doctor");
        LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver,
                intentFilter);

        // 设置连接监听
        EMChatManager.getInstance().addConnectionListener(this);
        // 设置消息监听
        EMChatManager.getInstance().registerEventListener(this);
        // The listeners are added before login, so events raised while logging in already have a
        // handler.
        EMChat.getInstance().setAppInited();

        // 登录
        loginChat();
    }

    /**
     * 登录聊天服务器
     */
    private void loginChat() {
        // The numeric user id becomes the chat account name once it is turned into a string at
        // login.
        int id = AppManager.getInstance().getCurrentUser().getId();
        String psw = AppManager.getInstance().getCurrentUser().getPassword();
        LogUtil.debug("chat", String.format("huan xin id： %d", id));
        // The stored password goes through CipherUtil.encode twice, and login receives the second
        // result.
        psw = CipherUtil.encode(psw);
        psw = CipherUtil.encode(psw);
        // Passing this makes onSuccess, onError and onProgress the callbacks for this login
        // attempt.
        EMChatManager.getInstance().login(String.valueOf(id), psw, this);
    }

    @Override
    public void onDestroy() {
        // IllegalStateException must be caught before its superclass RuntimeException. Either one
        // is logged, and the teardown below still runs.
        try {
            // 注销聊天广播接收器
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    msgReceiver);
        } catch (IllegalStateException e) {
            LogUtil.error(String.format(
                    "聊天service onDestroy IllegalStateException异常 : %s",
                    e.getLocalizedMessage()));
        } catch (RuntimeException e) {
            LogUtil.error(String.format(
                    "聊天service onDestroy RuntimeException异常 : %s",
                    e.getLocalizedMessage()));
        }

        Log.d("chat", "停止聊天service！");

        // Removes the two listeners added in onCreate, then logs out of the chat server.
        EMChatManager.getInstance().removeConnectionListener(this);
        EMChatManager.getInstance().unregisterEventListener(this);
        EMChatManager.getInstance().logout();

        // 关闭聊天数据管理
        ChatDataManager.getInstance().close();

        super.onDestroy();
    }

    @Override
    public void onConnected() {
        Log.d("chat", "已连接到服务器！");
    }

    @Override
    public void onDisconnected(int errorCode) {
        Log.d("chat", "已断开连接！");
        // -1023: 帐号已被移除；-1014: 帐号在其他设备登录
        if (errorCode == -1023) {
            Log.d("chat", "显示帐号已经被移除！");
        } else if (errorCode == -1014) {
            Log.d("chat", "显示帐号在其他设备登陆！");
            // Only this code triggers ActivityUtils.onAccountConflict, while the removed-account
            // code is just logged.
            ActivityUtils.onAccountConflict();
        } else {
            // For any other code, the logged message depends only on whether the device currently
            // has a network.
            if (NetworkUtils.isNetworkAvailable(this)) {
                Log.d("chat", "连接不到聊天服务器！");
            } else {
                Log.d("chat", "当前网络不可用，请检查网络设置！");
            }
        }
    }

    @Override
    public void onSuccess() {
        Log.d("chat", "登陆聊天服务器成功！");
        // 加载所有群信息
        EMGroupManager.getInstance().loadAllGroups();
        // 加载对话列表
        EMChatManager.getInstance().loadAllConversations();
    }

    @Override
    public void onError(int code, String message) {
        Log.d("chat", String.format("登陆聊天服务器失败！ %s", message));
    }

    @Override
    public void onProgress(int arg0, String arg1) {
        Log.d("chat", String.format("登陆聊天服务器进行中！ %s", arg1));
    }

    @Override
    public void onEvent(EMNotifierEvent event) {

        try {
            switch (event.getEvent()) {
            case EventNewMessage: // 新消息
                // For this event, getData holds a single EMMessage, which is sent as an extra
                // keyed by the action string itself.
                EMMessage message = (EMMessage) event.getData();
                LocalBroadcastManager.getInstance(this).sendBroadcast(
                        new Intent("new_emc_message_in_dd_doctor")
                                .putExtra(
                                        "new_emc_message_in_dd_doctor",
                                        message));
                break;
            case EventOfflineMessage: // 离线消息
                // Offline messages arrive as a list and are rebroadcast one intent each, so
                // receivers treat them like new messages. An empty list sends nothing.
                for (EMMessage msg : (List<EMMessage>) event.getData()) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(
                            new Intent("new_emc_message_in_dd_doctor")
                                    .putExtra(
                                            "new_emc_message_in_dd_doctor",
                                            msg));
                }
                break;
            default:
                break;
            }
        } catch (RuntimeException e) {
            // A RuntimeException, such as a failed cast of getData, is logged here instead of
            // propagating out of the SDK callback.
            LogUtil.error(String.format("聊天service onEvent RuntimeException异常 : %s",
                    e.getLocalizedMessage()));
        }
    }

}
