/*
 * Carries a chat message tagged "INQUIRY_ORDER": content, title and url at the top level, and
 * inquiryId, type, prescriptionId and inquiry inside a nested "extra" object. The byte[]
 * constructor and encode convert it to and from UTF-8 JSON for the messaging library.
 * writeToParcel and the Parcel constructor move the same seven strings through an Android Parcel.
 * Each pair must stay in step with its partner: the JSON pair by key names, the Parcel pair by
 * position.
 */
package com.talmedor.doctor.concrete.chat2.content;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = InquiryOrderContent.OBJECT_NAME, flag = 1)
public class InquiryOrderContent extends MessageContent {
    /**
     * Top-level keys default to "". When "extra" is absent or not an object, an empty one stands
     * in, so the four extra fields also read as "". A parse failure only prints its stack trace,
     * so with malformed bytes all seven fields stay null.
     */
    public InquiryOrderContent(byte[] data) {
        super(data);
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));

            content = jsonObject.optString("content", "");
            title = jsonObject.optString("title", "");
            url = jsonObject.optString("url", "");

            JSONObject jsoExtra = jsonObject.optJSONObject("extra");
            if (null == jsoExtra) {
                jsoExtra = new JSONObject();
            }
            inquiryId = jsoExtra.optString("inquiryId", "");
            type = jsoExtra.optString("type", "");
            prescriptionId = jsoExtra.optString("prescriptionId", "");
            inquiry = jsoExtra.optString("inquiry", "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final String OBJECT_NAME = "INQUIRY_ORDER";

    private String content;
    private String title;
    private String url;
    private String inquiryId;
    private String type;
    private String prescriptionId;
    private String inquiry;

    /**
     * Builds {"content","title","url","extra":{"inquiryId","type","prescriptionId","inquiry"}} so
     * the byte[] constructor can read it back. put leaves null fields out, and they decode as "".
     * On failure an empty array is returned, which that constructor cannot parse.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            jsonObject.put("title", title);
            jsonObject.put("url", url);

            JSONObject jsoExtra = new JSONObject();
            jsoExtra.put("inquiryId", inquiryId);
            jsoExtra.put("type", type);
            jsoExtra.put("prescriptionId", prescriptionId);
            jsoExtra.put("inquiry", inquiry);

            jsonObject.put("extra", jsoExtra);

            return jsonObject.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return new byte[0];
    }

    public int describeContents() {
        return 0;
    }

    /**
     * These are seven strings in a fixed order, and the Parcel constructor reads them back by
     * position, so swapping two writes silently swaps the two fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(inquiryId);
        dest.writeString(type);
        dest.writeString(prescriptionId);
        dest.writeString(inquiry);
    }

    public static final Parcelable.Creator<InquiryOrderContent> CREATOR = new Parcelable.Creator() {
        public InquiryOrderContent createFromParcel(Parcel source) {
            return new InquiryOrderContent(source);
        }

        public InquiryOrderContent[] newArray(int size) {
            return new InquiryOrderContent[size];
        }
    };

    public InquiryOrderContent(Parcel in) {
        content = in.readString();
        title = in.readString();
        url = in.readString();
        inquiryId = in.readString();
        type = in.readString();
        prescriptionId = in.readString();
        inquiry = in.readString();
    }

    public String getInquiry() {
        return inquiry;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getInquiryId() {
        return inquiryId;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }
}
