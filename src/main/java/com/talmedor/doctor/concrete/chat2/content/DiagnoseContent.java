/*
 * Carries a chat message tagged "DIAGNOSIS" as four strings: content, title and url at the top
 * level, and type inside a nested "extra" object. The byte[] constructor and encode convert it to
 * and from UTF-8 JSON for the messaging library. writeToParcel and the Parcel constructor copy the
 * same strings through an Android Parcel, so a new field must be added to both pairs.
 */
package com.talmedor.doctor.concrete.chat2.content;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = DiagnoseContent.OBJECT_NAME, flag = 1)
public class DiagnoseContent extends MessageContent {

    /**
     * Missing keys become "", and a missing or non-object "extra" is replaced by an empty object,
     * so type also reads as "". Invalid JSON is only printed, which leaves every field null.
     */
    public DiagnoseContent(byte[] data) {
        super(data);
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));

            content = jsonObject.optString("content", "");
            title = jsonObject.optString("title", "");
            url = jsonObject.optString("url", "");

            jsonObject = jsonObject.optJSONObject("extra");
            if (null == jsonObject) {
                jsonObject = new JSONObject();
            }
            type = jsonObject.optString("type", "");

        } catch (UnsupportedEncodingException ignored) {
            ignored.printStackTrace();
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
    }

    public static final String OBJECT_NAME = "DIAGNOSIS";

    private String content;
    private String title;
    private String url;
    private String type;

    /**
     * put drops a null field from the object, and the byte[] constructor then reads it back as "".
     * If serialization fails, the empty array returned parses to no JSON at all, so decoding it
     * leaves every field null.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            jsonObject.put("title", title);
            jsonObject.put("url", url);

            JSONObject jso = new JSONObject();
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
     * The write order content, title, url, type must match the reads in the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(type);
    }

    public static final Parcelable.Creator<DiagnoseContent> CREATOR = new Parcelable.Creator() {

        public DiagnoseContent createFromParcel(Parcel source) {
            return new DiagnoseContent(source);
        }

        public DiagnoseContent[] newArray(int size) {
            return new DiagnoseContent[size];
        }
    };

    /**
     * Unlike JSON decoding, a null written by writeToParcel stays null here.
     */
    public DiagnoseContent(Parcel in) {
        content = in.readString();
        title = in.readString();
        url = in.readString();
        type = in.readString();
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
}
