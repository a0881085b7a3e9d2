package com.talmedor.doctor.concrete.chat2.custom;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.UploadResult;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.talmedor.doctor.api.ChatImageUploadRequest;
import com.talmedor.doctor.api.ChatMediaUploadRequest;
import com.talmedor.doctor.api.SendToStaffRequest;
import com.talmedor.doctor.bean.MediaItem;
import com.talmedor.doctor.bean.MediaKind;
import com.talmedor.doctor.bean.RichMessageBean;
import com.talmedor.doctor.bean.TextMessageBean;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class OutgoingMessageHandler implements ResponseListener<UploadResult>,RongIM.OnSendMessageListener {
    @Override
    public Message onSend(Message message) {

        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode  sentMessageErrorCode) {
        LogUtil.debug(message.toString());
        if (sentMessageErrorCode == null) {
            notifyChatTarget(message);
            uploadMessageContent(message);
        }

        return false;
    }

    @Override
    public void onResult(UploadResult data, int statusCode, BaseApiRequest request) {
        switch (statusCode) {
            // file uploaded
            case 2048:
                ChatMediaUploadRequest chatMediaUploadRequest = ((ChatMediaUploadRequest) request);
                Message message = chatMediaUploadRequest.getMessage();
                int mediaType = chatMediaUploadRequest.getMediaType();

                switch (mediaType) {
                    // image
                    case 10001:
                        ImageMessage content = (ImageMessage) message
                                .getContent();
                        new SendToStaffRequest(new MediaItem(message.getUId(),
                                message.getTargetId(), data.getUrl(),
                                content.getBase64())).execute();
                        break;
                    // voice
                    case 10002:
                        VoiceMessage audioContent = (VoiceMessage) message
                                .getContent();
                        new SendToStaffRequest(new MediaItem(message.getUId(),
                                message.getTargetId(), MediaKind.ImageKind.AUDIO, data.getUrl(), audioContent.getBase64(), audioContent.getDuration())).execute();
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void notifyChatTarget(Message message) {
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            TextMessage text = (TextMessage) content;
            if (!TextUtils.isEmpty(text.getContent())
                    && text.getContent().length() >= 10) {

                LocalBroadcastManager.getInstance(AppManager.getInstance())
                        .sendBroadcast(
                                new Intent("custom_chat_targetId").putExtra("id", message.getTargetId()));
            }
        } else if (content instanceof VoiceMessage) {
            VoiceMessage audioMessage = (VoiceMessage) content;
            if (audioMessage.getDuration() >= 3) {
                LocalBroadcastManager.getInstance(AppManager.getInstance())
                        .sendBroadcast(
                                new Intent(
                                        "custom_chat_targetId")
                                        .putExtra("id",
                                                message.getTargetId()));
            }
        }
    }

    private void uploadMessageContent(Message message) {
        try {
            MessageContent content = message.getContent();
            if (content != null) {
                if (content instanceof TextMessage) {
                    String textContent = ((TextMessage)content).getContent();
                    new SendToStaffRequest(new TextMessageBean(message.getUId(),message.getTargetId(), textContent)).execute();
                }else if (content instanceof ImageMessage) {
                    ImageMessage imageMessage = (ImageMessage) content;
                    LogUtil.debug(imageMessage.getLocalUri().getPath());
                    new ChatImageUploadRequest(message,imageMessage.getLocalUri().getPath(),10001,this).execute();
                }else if (content instanceof VoiceMessage) {

                    VoiceMessage movieMessage = (VoiceMessage) content;
                    LogUtil.debug(movieMessage.getUri().getPath());
                    new ChatMediaUploadRequest(message,movieMessage.getUri().getPath(),10002,this).execute();
                }else if (content instanceof RichContentMessage) {

                    RichContentMessage richContentMessage = (RichContentMessage)content;
                    String title =  richContentMessage.getTitle();
                    String textContent =  richContentMessage.getContent();
                    String url =  richContentMessage.getUrl();
                    String imgUrl =  richContentMessage.getImgUrl();
                    new SendToStaffRequest(new RichMessageBean(message.getUId(),message.getTargetId(), textContent,title,url,imgUrl)).execute();

                }
            }
        }catch (RuntimeException e){
            e.printStackTrace();
        }

    }
}
