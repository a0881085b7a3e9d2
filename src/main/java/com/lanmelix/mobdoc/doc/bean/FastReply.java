/*
 * Holds one quick reply: its id, its text, whether it belongs to the current doctor, and a checked
 * flag used to select it for deletion. It can be built directly, from JSON, or from a parcel, and
 * the owner and checked flags decide whether it can be swiped or deleted.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.swipemenulistview.CanSwipeListener;

import org.json.JSONObject;

@SuppressWarnings("FieldCanBeLocal")
public class FastReply implements Parcelable, Checkable, Identifiable, Selectable, CanSwipeListener {
    private int id;
    private String content;
    private boolean mine;
    private boolean checked;

    public FastReply(int id, String content, boolean isMine, boolean checked) {
        this.id = id;
        this.content = content;
        this.mine = isMine;
        this.checked = checked;
    }

    public FastReply(JSONObject jo) {
        // Missing fields default to id 0 and empty text. mine is true only for the value 1, so 2
        // or an absent field gives false, and items built from JSON always start unchecked.
        id = jo.optInt("id", 0);
        content = jo.optString("content", "");
        mine = jo.optInt("mine", 0) == 1;
        checked = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order id, content, mine, checked, and the parcel creator must
        // read them back in that same order.
        dest.writeInt(id);
        dest.writeString(content);
        dest.writeInt(mine ? 1 : 0);
        dest.writeInt(checked ? 1 : 0);
    }

    public static final Creator<FastReply> CREATOR = new FastReplyCreator();

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean isMine() {
        return mine;
    }

    @Override
    public boolean isDeletable() {
        // Deletion needs both conditions: the reply is the doctor's own and it is checked.
        return mine && checked;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public String getContent() {
        return content;
    }

    /**
     * Checked for deletion.
     */
    @Override
    public boolean isSelected() {
        return checked;
    }

    /**
     * Only the doctor's own replies can be swiped away.
     */
    @Override
    public boolean canSwipe() {
        return mine;
    }
}
