/*
 * Carries a chat message tagged "ORDER_PAID" holding orderId and type inside a nested "extra" JSON
 * object. The byte[] constructor and encode form the UTF-8 JSON round trip used by the messaging
 * library. writeToParcel and the Parcel constructor form the Android Parcel round trip, and each
 * pair relies on the same keys or order.
 */
package com.talmedor.doctor.concrete.chat2.content;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = PaidContent.OBJECT_NAME, flag = 1)
public class PaidContent extends MessageContent {
    /**
     * A missing "extra" is replaced by an empty object, which gives "" for both fields. If parsing
     * throws, the exception is printed and both fields stay null.
     */
    public PaidContent(byte[] data) {
        super(data);
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));

            jsonObject = jsonObject.optJSONObject("extra");
            if (null == jsonObject) {
                jsonObject = new JSONObject();
            }

            orderId = jsonObject.optString("orderId", "");
            type = jsonObject.optString("type", "");
        } catch (UnsupportedEncodingException ignored) {
            ignored.printStackTrace();
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
    }

    public static final String OBJECT_NAME = "ORDER_PAID";

    private String orderId;
    private String type;

    /**
     * The result is {"extra":{"orderId":..,"type":..}}, with null fields omitted, or an empty
     * array if building the JSON fails.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jso = new JSONObject();
            jso.put("orderId", orderId);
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
     * Writes orderId first and then type, matching the reads in the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(type);
    }

    public static final Parcelable.Creator<PaidContent> CREATOR = new Parcelable.Creator() {
        public PaidContent createFromParcel(Parcel source) {
            return new PaidContent(source);
        }
        public PaidContent[] newArray(int size) {
            return new PaidContent[size];
        }
    };

    public PaidContent(Parcel in) {
        orderId = in.readString();
        type = in.readString();
    }

    public String getOrderId() {
        return orderId;
    }

    public String getType() {
        return type;
    }
}
