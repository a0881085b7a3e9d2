package com.talmedor.doctor.concrete.chat2.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanmelix.mobdoc.doc.activity.BaseWebActivity;
import com.talmedor.doctor.bean.TitledEnumItem;
import com.talmedor.doctor.concrete.prescribe.InquiryDetailActivity;
import com.talmedor.doctor.concrete.prescribe.PrescribeDetailActivity;
import com.talmedor.doctor.model.ItemType;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatBehaviorListener implements RongIM.ConversationClickListener {
    public ChatBehaviorListener() {
    }


    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
        if (userInfo != null){
            if (userInfo.getUserId() != null){
            }
        }

        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {

        boolean ret = false;

        if (message.getContent() instanceof RichContentMessage) {
            RichContentMessage rich = (RichContentMessage) message.getContent();
            try {
                JSONObject object = TextUtils.isEmpty(rich.getExtra()) ? new JSONObject()
                        : new JSONObject(rich.getExtra());
                String type = object.optString("type", "");
                switch (type) {
                    case "INQUIRY_ORDER":
                    case "VERIFY_DIAGNOSIS":
                        String inquiryId = object.optString("inquiryId", "");
                        String prescribeId = object.optString("prescriptionId", "");
                        ItemType inquiryType =
                                ItemType.parse(object.optString("inquiry", ""));

                        switch (type) {
                            case "VERIFY_DIAGNOSIS":
                                PrescribeDetailActivity.start(context, rich.getUrl(),
                                        new TitledEnumItem(inquiryId, prescribeId, inquiryType));
                                break;
                            case "INQUIRY_ORDER":
                                InquiryDetailActivity.startInquiry(context, rich.getUrl(),
                                        new TitledEnumItem(inquiryId, prescribeId, inquiryType));
                                break;
                        }
                        break;
                    default:
                        BaseWebActivity.start(context, rich.getTitle(), rich.getUrl());
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            ret = true;
        }
        return ret;

    }

    @Override
    public boolean onMessageLinkClick(Context context, String s, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }
}
