// Stand-in for the Rong IM SDK's message content base class: a content type is Parcelable,
// encodes itself to bytes and is decoded by its byte[] constructor.
package io.rong.imlib.model;

import android.os.Parcelable;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageContent implements Parcelable {

    protected MessageContent() {
    }

    /** Decoding constructor: subclasses read their fields from data. */
    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    /** The JSON object that the encoded data holds (UTF-8). */
    protected static JSONObject decodeJson(byte[] data) {
        try {
            return new JSONObject(new String(data, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Encodes the keys and values (a null value leaves its key out) as a UTF-8 JSON object. */
    protected static byte[] encodeJson(Object... keysAndValues) {
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return json.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
