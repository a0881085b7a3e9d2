/*
 * Carries a chat message tagged "OVER" whose data, inquiryId, uid and type, all live inside a
 * nested "extra" JSON object. The byte[] constructor and encode translate it to and from UTF-8
 * JSON for the messaging library. writeToParcel and the Parcel constructor pass the three strings
 * through an Android Parcel in a fixed order. The fields have no setters, so these two
 * constructors are the only places they are assigned.
 */
package com.talmedor.doctor.concrete.chat2.content;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = OverContent.OBJECT_NAME, flag = 1)
public class OverContent extends MessageContent {
    /**
     * Only "extra" is read, and a missing or non-object value is replaced by an empty object, so
     * all three fields default to "". Malformed bytes leave the fields null after the stack trace
     * is printed.
     */
    public OverContent(byte[] data) {
        super(data);
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));

            jsonObject = jsonObject.optJSONObject("extra");
            if (null == jsonObject) {
                jsonObject = new JSONObject();
            }

            inquiryId = jsonObject.optString("inquiryId", "");
            uid = jsonObject.optString("uid", "");
            type = jsonObject.optString("type", "");
        } catch (UnsupportedEncodingException ignored) {
            ignored.printStackTrace();
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
    }

    public static final String OBJECT_NAME = "OVER";

    private String inquiryId;
    private String uid;
    private String type;

    /**
     * Writes {"extra":{"inquiryId","uid","type"}}. put drops null values, so a round trip through
     * JSON turns null into "". Returns an empty array on failure.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jso = new JSONObject();
            jso.put("inquiryId", inquiryId);
            jso.put("uid", uid);
            jso.put("type", type);

            jsonObject.put("extra", jso);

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
     * The write order inquiryId, uid, type is the read order of the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(inquiryId);
        dest.writeString(uid);
        dest.writeString(type);
    }

    public static final Parcelable.Creator<OverContent> CREATOR = new Parcelable.Creator() {
        public OverContent createFromParcel(Parcel source) {
            return new OverContent(source);
        }
        public OverContent[] newArray(int size) {
            return new OverContent[size];
        }
    };

    public OverContent(Parcel in) {
        inquiryId = in.readString();
        uid = in.readString();
        type = in.readString();
    }

    public String getInquiryId() {
        return inquiryId;
    }

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }
}
