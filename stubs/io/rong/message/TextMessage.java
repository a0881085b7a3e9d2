// Stand-in for the Rong IM SDK's text message content: plain text plus an optional extra,
// encoded as UTF-8 JSON.
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * Holds text and an extra, built by obtain, from bytes through decodeJson (a missing content gives
 * an empty string, a missing extra gives null), or from a parcel written as content then extra.
 */
@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent {

    private String content;
    private String extra;

    private TextMessage(String content) {
        this.content = content;
    }

    public TextMessage(byte[] data) {
        super(data);
        JSONObject json = decodeJson(data);
        content = json.optString("content", "");
        extra = json.optString("extra", null);
    }

    public static TextMessage obtain(String content) {
        return new TextMessage(content);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public byte[] encode() {
        return encodeJson("content", content,
                "extra", extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(extra);
    }

    public static final Parcelable.Creator<TextMessage> CREATOR = new Parcelable.Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel source) {
            TextMessage message = new TextMessage(source.readString());
            message.extra = source.readString();
            return message;
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };

    @Override
    public String toString() {
        return "TextMessage{" + content + "}";
    }
}
