package com.talmedor.doctor.concrete.chat2.custom;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.prefs.RedPointPrefs;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.talmedor.doctor.api.GetInquiryInfoRequest;
import com.talmedor.doctor.bean.InquiryStatus;
import com.talmedor.doctor.bean.UserIdBean;
import com.talmedor.doctor.concrete.chat2.content.NewInquiryContent;
import com.talmedor.doctor.concrete.chat2.content.OverContent;
import com.talmedor.doctor.task.BeanSaveTask;
import com.talmedor.doctor.task.ConsultStatusListener;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class CustomMsgReceiver implements RongIMClient.OnReceiveMessageListener {
    @Override
    public boolean onReceived(Message message, int i) {
        try {
            handleNewMsg(message);
            String senderId = message.getSenderUserId();

            LogUtil.log("doctor_push_message",message.toString());
            LogUtil.log("doctor_push_content_type",message.getContent() == null?"":message.getContent().toString());

            if(!TextUtils.isEmpty(senderId)) {
                LogUtil.log("doctor_push_senderId",senderId);

                switch (message.getObjectName()) {
                    case "NEW_INQUIRY":
                        handleAcceptConsultNotification(message, (NewInquiryContent) message.getContent());
                        break;
                    case "OVER":
                        handleChatFinished(message, (OverContent) message.getContent());
                        break;
                    case "DIAGNOSIS":
                    case "INQUIRY_ORDER":
                    case "ORDER_PAID":
                        break;
                    default:
                        updateUnreadTotalCount();
                        updateSortedUnreadCount(message);
                        break;
                }

            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void handleNewMsg(Message message){
        BeanSaveTask  beanSaveTask = new BeanSaveTask(new  UserIdBean(message.getTargetId()));
        Thread thred = new Thread(beanSaveTask );
        thred.start();

    }

    private void handleAcceptConsultNotification(Message message, NewInquiryContent content) {
        updateUnreadTotalCount();
        // update tab red point
        RedPointPrefs prefs = new RedPointPrefs(AppManager.getInstance());
        prefs.setPrescribeConsultNew(prefs.getPrescribeConsultNew() + 1);
        LocalBroadcastManager.getInstance(AppManager.getInstance()).sendBroadcast(
                new Intent("consult_tab_red_point").putExtra("status",InquiryStatus.NEW));
        // new chat
        LocalBroadcastManager.getInstance(AppManager.getInstance()).sendBroadcast(
                new Intent("prescribe_consult"));
        LocalBroadcastManager.getInstance(AppManager.getInstance()).sendBroadcast(new Intent("refresh_zhjk_main_list").putExtra("type",content.getInquiry()));

    }

    private void handleChatFinished(Message message, OverContent content) {
        String staffId = content.getUid();
        String inquiryId = content.getInquiryId();
        if (!TextUtils.isEmpty(staffId)) {
            LocalBroadcastManager.getInstance(AppManager.getInstance()).sendBroadcast(
                    new Intent("custom_chat_targetId")
                            .putExtra("id", staffId).putExtra("inquiry_id",inquiryId));
        }
    }

    private void updateUnreadTotalCount() {
        // update tab red point
        RedPointPrefs prefs = new RedPointPrefs(AppManager.getInstance());
        prefs.setPrescribeConsult(prefs.getPrescribeConsult() + 1);
    }

    private void updateSortedUnreadCount(Message message) {

        LogUtil.log("senderId_0",message.getSenderUserId());

        GetInquiryInfoRequest  request = new GetInquiryInfoRequest(message.getTargetId(),new ConsultStatusListener());
        Thread thread = new Thread(request);
        thread.start();
    }
}
