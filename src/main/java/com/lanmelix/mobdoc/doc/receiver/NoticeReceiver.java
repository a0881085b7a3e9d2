/*
 * Relays server notices that arrive as text chat messages to the app's own screens via local
 * broadcasts. onReceive parses the text body as JSON, acknowledges it through
 * MessageFeedbackRequest, reads the level from "code" and the payload from "data", then maps
 * msgType to a NoticeType. Each of the four handlers builds a bean from the data object and sends
 * one local broadcast named after the notice kind. Every broadcast carries an image URL and
 * doctor_level. Nothing is stored and no notification is shown.
 */
package com.lanmelix.mobdoc.doc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lanmelix.mobdoc.doc.bean.BannerItem;
import com.lanmelix.mobdoc.doc.bean.CompleteInfoNotice;
import com.lanmelix.mobdoc.doc.bean.NoticeType;
import com.lanmelix.mobdoc.doc.bean.PatientRecord;
import com.lanmelix.mobdoc.doc.bean.RecordItem;
import com.lanmelix.mobdoc.doc.request.MessageFeedbackRequest;
import com.lanmelix.mobdoc.doc.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      EMMessage message =
          (EMMessage) intent.getParcelableExtra("notice_message_in_dd");
      // A missing extra and non-text messages are ignored; the chat type is not checked here.
      if (null != message && message.getType() == EMMessage.Type.TXT) {
        String messageContent = ((TextMessageBody) message.getBody())
            .getMessage();
        if (null == messageContent) {
          // A null body is turned into a JSONException so it is logged by the same catch clause as
          // malformed JSON.
          throw new JSONException("content is a null object");
        }
        JSONObject target = new JSONObject(messageContent);
        int messageId = target.optInt("", -1);
        // A missing id falls back to -1, and only positive ids are acknowledged. The
        // acknowledgement is sent before msgType is checked, so a notice of unknown type is still
        // acknowledged.
        if (messageId > 0) {
          new MessageFeedbackRequest(messageId).execute();
        }
        // The level comes from the payload's code, -1 when absent, and is forwarded unchanged in
        // every broadcast.
        int doctorLevel = target.optInt("code", -1);
        // optJSONObject returns null when data is absent or not an object, and that null is passed
        // on to the handler's bean constructor.
        JSONObject data = target.optJSONObject("data");
        // valueOf throws IllegalArgumentException for an unknown name or for the "" default, so
        // such notices are dropped without any broadcast.
        NoticeType noticeType = NoticeType.valueOf(target.optString(
            "msgType", ""));
        switch (noticeType) {
          case HOME_NOTICE:
            this.handleHomeNotice(context, data, doctorLevel);
            break;
          case COMPLETE_INFO_NOTICE:
            this.handleCompleteInfoNotice(context, data, doctorLevel);
            break;
          case DATA_TRACING_NOTICE:
            this.handleDataTracingNotice(context, data, doctorLevel);
            break;
          case ASK_SERVICE_HINT_NOTICE:
            this.handleAskServiceNotice(context, data, doctorLevel);
            break;
        }
      }
    } catch (JSONException e) {
      LogUtil.e(String.format("",
          e.getLocalizedMessage()));
    } catch (IllegalArgumentException e) {
      // IllegalArgumentException is a subclass of RuntimeException, so this clause has to come
      // before the general one.
      LogUtil.e(String.format("",
          e.getLocalizedMessage()));
    } catch (RuntimeException e) {
      LogUtil.e(String.format("",
          e.getLocalizedMessage()));
    }
  }

  /**
   * Home notices are the only kind that also carry linkUrl.
   */
  private void handleHomeNotice(Context context, JSONObject data,
      int doctorLevel) throws JSONException, RuntimeException {
    BannerItem item = new BannerItem(data);
    LocalBroadcastManager
        .getInstance(context)
        .sendBroadcast(
            new Intent("home_notice").putExtra("image",
                item.getImgUrl())
                .putExtra("linkUrl", item.getLinkUrl())
                .putExtra("doctor_level", doctorLevel));
  }

  private void handleCompleteInfoNotice(Context context, JSONObject data,
      int doctorLevel) throws JSONException, RuntimeException {
    CompleteInfoNotice item = new CompleteInfoNotice(data);
    LocalBroadcastManager
        .getInstance(context)
        .sendBroadcast(
            new Intent("complete_info_notice")
                .putExtra("image", item.getImgUrl()).putExtra("doctor_level",
                    doctorLevel));
  }

  /**
   * Data-tracing notices also carry patient_id from the parsed record.
   */
  private void handleDataTracingNotice(Context context, JSONObject data,
      int doctorLevel) throws JSONException, RuntimeException {
    PatientRecord entry = new PatientRecord(data);
    LocalBroadcastManager
        .getInstance(context)
        .sendBroadcast(
            new Intent("data_tracing_notice").putExtra(
                "image", entry.getImgUrl())
                .putExtra("patient_id", entry.getPatientId())
                .putExtra("doctor_level", doctorLevel));
  }

  private void handleAskServiceNotice(Context context, JSONObject data,
      int doctorLevel) throws JSONException, RuntimeException {
    RecordItem item = new RecordItem(data);
    LocalBroadcastManager
        .getInstance(context)
        .sendBroadcast(
            new Intent("ask_service_notice").putExtra(
                "image", item.getImgUrl()).putExtra("doctor_level",
                    doctorLevel));
  }
}
