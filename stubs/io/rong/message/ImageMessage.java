// Stand-in for the Rong IM SDK's image message content: local and remote image uris, a thumbnail
// uri and an optional Base64 copy of the image, encoded as UTF-8 JSON.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {

    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;
    private String base64;

    private ImageMessage(Uri thumUri, Uri localUri) {
        this.thumUri = thumUri;
        this.localUri = localUri;
    }

    public ImageMessage(byte[] data) {
        super(data);
        JSONObject json = decodeJson(data);
        thumUri = parse(json.optString("thumUri", null));
        localUri = parse(json.optString("localUri", null));
        remoteUri = parse(json.optString("imageUri", null));
        base64 = json.optString("base64", null);
    }

    private static Uri parse(String uri) {
        return uri == null ? null : Uri.parse(uri);
    }

    private static String text(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        return new ImageMessage(thumUri, localUri);
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    @Override
    public byte[] encode() {
        return encodeJson("thumUri", text(thumUri),
                "localUri", text(localUri),
                "imageUri", text(remoteUri),
                "base64", base64);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text(thumUri));
        dest.writeString(text(localUri));
        dest.writeString(text(remoteUri));
        dest.writeString(base64);
    }

    public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel source) {
            ImageMessage message = new ImageMessage(parse(source.readString()), parse(source.readString()));
            message.remoteUri = parse(source.readString());
            message.base64 = source.readString();
            return message;
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };

    @Override
    public String toString() {
        return "ImageMessage{" + localUri + ", " + remoteUri + "}";
    }
}
