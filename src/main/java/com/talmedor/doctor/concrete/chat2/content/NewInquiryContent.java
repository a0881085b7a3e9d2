/*
 * Carries a chat message tagged "NEW_INQUIRY" whose only data, inquiry and type, sit inside a
 * nested "extra" JSON object, with nothing at the top level. The byte[] constructor and encode
 * handle the UTF-8 JSON form for the messaging library. writeToParcel and the Parcel constructor
 * handle the Android Parcel form, using the same field order in both.
 */
package com.talmedor.doctor.concrete.chat2.content;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = NewInquiryContent.OBJECT_NAME, flag = 1)
public class NewInquiryContent extends MessageContent {

    /**
     * The outer object is read only to reach "extra". If "extra" is missing, both fields become
     * "", and if the bytes fail to parse, both stay null.
     */
    public NewInquiryContent(byte[] data) {
        super(data);
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));

            jsonObject = jsonObject.optJSONObject("extra");
            if (null == jsonObject) {
                jsonObject = new JSONObject();
            }

            inquiry = jsonObject.optString("inquiry", "");
            type = jsonObject.optString("type", "");
        } catch (UnsupportedEncodingException ignored) {
            ignored.printStackTrace();
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
    }

    public static final String OBJECT_NAME = "NEW_INQUIRY";

    private String inquiry;
    private String type;

    /**
     * Produces {"extra":{"inquiry":..,"type":..}}, omitting null fields, or returns an empty array
     * if serialization fails.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jso = new JSONObject();
            jso.put("inquiry", inquiry);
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
     * The order inquiry then type matches the reads in the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(inquiry);
        dest.writeString(type);
    }

    public static final Parcelable.Creator<NewInquiryContent> CREATOR = new Parcelable.Creator() {
        public NewInquiryContent createFromParcel(Parcel source) {
            return new NewInquiryContent(source);
        }
        public NewInquiryContent[] newArray(int size) {
            return new NewInquiryContent[size];
        }
    };

    public NewInquiryContent(Parcel in) {
        inquiry = in.readString();
        type = in.readString();
    }

    public String getInquiry() {
        return inquiry;
    }

    public String getType() {
        return type;
    }
}
