/*
 * Application base that registers the Huawei, Xiaomi and Meizu push channels at startup and
 * initialises the RongIM SDK. It also swaps in the app's own extension module, registers custom
 * message types, and installs connection, receive and send listeners. The push registrations run
 * before RongIM.init, and the module swap and listeners run after it. When the account is reported
 * as signed in elsewhere, the app shows a toast and logs out on the main thread.
 */
package com.talmedor.doctor.app;

import android.os.Handler;
import android.widget.Toast;

import com.lanmelix.mobdoc.doc.app.ConfigApp;
import com.lanmelix.mobdoc.doc.util.MetaDataUtil;
import com.lanmelix.mobdoc.doc.util.SessionHelper;
import com.talmedor.doctor.concrete.chat2.content.DiagnoseContent;
import com.talmedor.doctor.concrete.chat2.content.InquiryOrderContent;
import com.talmedor.doctor.concrete.chat2.content.NewInquiryContent;
import com.talmedor.doctor.concrete.chat2.content.OverContent;
import com.talmedor.doctor.concrete.chat2.content.PaidContent;
import com.talmedor.doctor.concrete.chat2.custom.CustomMsgReceiver;
import com.talmedor.doctor.concrete.chat2.custom.OutgoingMessageHandler;
import com.talmedor.doctor.concrete.chat2.custom.RongExtensionModule;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.push.RongPushClient;

import java.util.List;

/**
 * App配置
 */
public abstract class ZhjkConfigApp extends ConfigApp {

    @Override
    public void onCreate() {
        super.onCreate();
        registerHuaweiPush();
        registerXiaomiPush();
        registerMeizuPush();

        // 初始化融云SDK
        RongIM.init(this);
        initImageLoader();
        // 监听并处理状态变更
        registerListeners();
    }

    // 用自定义扩展模块替换默认扩展模块，并注册自定义消息类型
    private void initImageLoader() {
        // The default module is found by its type, and only the first match is taken.
        List<IExtensionModule> modules = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;

        // With a null list the swap is skipped, but the message types below are still registered.
        if (modules != null) {
            for (IExtensionModule module : modules) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            // RongExtensionModule is registered only after a default module has been removed.
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new RongExtensionModule());
            }
        }

        // 注册自定义消息类型
        RongIM.registerMessageType(DiagnoseContent.class);
        RongIM.registerMessageType(InquiryOrderContent.class);
        RongIM.registerMessageType(NewInquiryContent.class);
        RongIM.registerMessageType(OverContent.class);
        RongIM.registerMessageType(PaidContent.class);
    }

    // 监听并处理状态变更
    private void registerListeners() {
        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                // 账号在别处登录时, connectionStatus为KICKED_OFFLINE_BY_OTHER_CLIENT
                if (connectionStatus.equals(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
                    // Posting to the main looper makes the toast and the logout run on the main
                    // thread, whichever thread delivers the status change.
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ZhjkConfigApp.this,"您的帐号在别处登录，请重新登录",
                                    Toast.LENGTH_SHORT).show();
                            SessionHelper.logoutAndRelogin();
                        }
                    });
                }
            }
        });
        // Incoming messages go to CustomMsgReceiver and outgoing ones to OutgoingMessageHandler.
        RongIM.setOnReceiveMessageListener(new CustomMsgReceiver());
        RongIM.getInstance().setSendMessageListener(new OutgoingMessageHandler());
    }

    // region 第三方推送注册

    private void registerHuaweiPush() {
        RongPushClient.registerHWPush(this);
    }

    /**
     * 注册小米推送
     */
    private void registerXiaomiPush() {
        // Each value is trimmed and then loses only its first underscore; a value without one
        // passes through unchanged.
        String xiaomiId = MetaDataUtil.getMetaString(this, "XIAO_MI_APP_ID").trim().replaceFirst("_", "");
        String xiaomiKey = MetaDataUtil.getMetaString(this, "XIAO_MI_APP_KEY").trim().replaceFirst("_", "");
        RongPushClient.registerMiPush(this, xiaomiId, xiaomiKey);
    }

    /**
     * 注册魅族推送
     */
    private void registerMeizuPush() {
        String meizuId = MetaDataUtil.getMetaString(this, "MEIZU_APP_ID").trim().replaceFirst("_", "");
        // The key is passed as read, without the trim and underscore removal applied to the id.
        String meizuKey = MetaDataUtil.getMetaString(this, "MEIZU_APP_KEY");
        RongPushClient.registerMZPush(this, meizuId, meizuKey);
    }

    // endregion
}
