/*
 * Holds one education entry from a chat list, built from JSON or a Parcel, with a url, an
 * own-entry flag and a second in-memory flag set through setCompleted. isSelected reports the
 * own-entry flag, and canSwipe needs both flags. toString writes the same JSON keys the JSON
 * constructor reads, so that string can be parsed back. The second flag is neither parceled nor
 * put in the JSON, so it starts false in every copy.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.swipemenulistview.CanSwipeListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatEducation extends SelectableSwipeItem implements
        Parcelable, HasId, Selectable, CanSwipeListener {

    private String url;
    private boolean mine;
    private boolean selected2;

    public ChatEducation(int id, String topic, boolean mine, String url) {
        super(id, topic);
        this.mine = mine;
        this.url = url;
        selected2 = false;
    }

    public ChatEducation(JSONObject json) throws JSONException {
        super(json.optInt("id", 0), json.optString("title", ""));
        // Any value other than 1, or a missing key, gives false.
        mine = json.optInt("mine", 0) == 1;
        url = json.optString("url", "");
        selected2 = false;
    }

    /**
     * Reports ownership, not the completed flag.
     */
    @Override
    public boolean isSelected() {
        return mine;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A row can swipe only when it is the user's own and its completed flag is set; for example,
     * mine true with selected2 false gives false.
     */
    @Override
    public boolean canSwipe() {
        return mine && selected2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, name, mine, url must match the creator's reads.
        dest.writeInt(getId());
        dest.writeString(getName());
        dest.writeInt(mine ? 1 : 0);
        dest.writeString(url);
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", getId());
            obj.put("title", getName());
            obj.put("mine", mine ? 1 : 0);
            obj.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    public boolean isCompleted() {
        return selected2;
    }

    @Override
    public void setCompleted(boolean completed) {
        selected2 = completed;
    }

    public static final Parcelable.Creator<ChatEducation> CREATOR = new Parcelable.Creator<ChatEducation>() {

        @Override
        public ChatEducation createFromParcel(Parcel source) {
            return new ChatEducation(source.readInt(), source.readString(),
                    source.readInt() == 1,
                    source.readString());
        }

        @Override
        public ChatEducation[] newArray(int size) {
            return new ChatEducation[size];
        }
    };

    /*
     * The chat fragments build an Education(id, title, mine, url) from this entry and pass these
     * two as its mine flag.
     */

    public boolean getTitle() {
        return mine;
    }

    public boolean getDescription() {
        return mine;
    }
}
