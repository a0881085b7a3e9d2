// Stand-in for the Rong IM SDK's voice message content: the audio file uri, its length in
// seconds and an optional Base64 copy of the audio, encoded as UTF-8 JSON.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * Built by obtain, from bytes through decodeJson (a missing uri or base64 gives null, a missing
 * duration gives 0), or from a parcel written as uri text, duration, base64, which
 * createFromParcel reads back in that order.
 */
@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED)
public class VoiceMessage extends MessageContent {

    private Uri uri;
    private int duration;
    private String base64;

    private VoiceMessage(Uri uri, int duration) {
        this.uri = uri;
        this.duration = duration;
    }

    public VoiceMessage(byte[] data) {
        super(data);
        JSONObject json = decodeJson(data);
        String text = json.optString("uri", null);
        uri = text == null ? null : Uri.parse(text);
        duration = json.optInt("duration", 0);
        base64 = json.optString("base64", null);
    }

    /** @param duration length in seconds */
    public static VoiceMessage obtain(Uri uri, int duration) {
        return new VoiceMessage(uri, duration);
    }

    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    @Override
    public byte[] encode() {
        return encodeJson("uri", uri == null ? null : uri.toString(),
                "duration", duration,
                "base64", base64);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri == null ? null : uri.toString());
        dest.writeInt(duration);
        dest.writeString(base64);
    }

    public static final Parcelable.Creator<VoiceMessage> CREATOR = new Parcelable.Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel source) {
            String text = source.readString();
            VoiceMessage message = new VoiceMessage(text == null ? null : Uri.parse(text), source.readInt());
            message.base64 = source.readString();
            return message;
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };

    @Override
    public String toString() {
        return "VoiceMessage{" + uri + ", " + duration + "s}";
    }
}
