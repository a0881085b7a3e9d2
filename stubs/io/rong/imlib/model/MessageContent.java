// Stand-in for the Rong IM SDK's message content base class: a content type is Parcelable,
// encodes itself to bytes and is decoded by its byte[] constructor.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    protected MessageContent() {
    }

    /** Decoding constructor: subclasses read their fields from data. */
    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();
}
