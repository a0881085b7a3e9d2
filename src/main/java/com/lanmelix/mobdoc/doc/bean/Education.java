/*
 * An education entry with id, title and url, plus flags for ownership, saved state, selection and
 * editing. Ownership drives isSelected and isSelectable, and selection is set through setSelected
 * or setCompleted. canSwipe combines ownership with selection, and isEditing combines editing with
 * selection. Equality and hash use the id alone. Parceling keeps id, title, ownership, url and
 * saved state, so selection and editing come back false. toString yields JSON the JSON constructor
 * can read, but it omits saveInd, so a round trip through it loses that flag.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.swipemenulistview.CanSwipeListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Education implements Parcelable, ContentItem,
        HasId, Selectable, CanSwipeListener {
    private int id;
    private String title;
    private String url;
    private boolean mine;
    /**
     * Shared by setSelected and setCompleted; every constructor starts it false.
     */
    private boolean selected;
    private boolean saveInd;
    /**
     * No constructor sets it, so it starts false.
     */
    private boolean editable;

    public Education(int id, String title, boolean mine, String url) {
        this(id, title, mine, url, false);
    }

    public Education(int id, String title, boolean mine, String url, boolean saveInd) {
        this.id = id;
        this.title = title;
        this.mine = mine;
        this.url = url;
        this.saveInd = saveInd;
        selected = false;
    }

    public Education(JSONObject json) throws JSONException {
        id = json.optInt("id", 0);
        title = json.optString("title", "");
        mine = json.optInt("mine", 0) == 1;
        url = json.optString("url", "");
        // Only the value 1 means saved; a missing key gives false.
        saveInd = json.optInt("saveInd", 0) == 1;
        selected = false;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * Reports ownership, the same value as isSelectable, not the selection flag.
     */
    @Override
    public boolean isSelected() {
        return mine;
    }

    public String getUrl() {
        return url;
    }

    /**
     * An own entry swipes only after it has been selected, and an entry that is not the user's
     * never swipes.
     */
    @Override
    public boolean canSwipe() {
        return mine && selected;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public boolean isSaveInd() {
        return saveInd;
    }

    public void setSaveInd(boolean saveInd) {
        this.saveInd = saveInd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, title, mine, url, saveInd must match the creator's reads.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(mine ? 1 : 0);
        dest.writeString(url);
        dest.writeInt(saveInd ? 1 : 0);
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.id);
            json.put("title", this.title);
            json.put("mine", this.mine ? 1 : 0);
            json.put("url", this.url);
        } catch (JSONException e) {
            // Put failures are only printed, leaving keys out of the result.
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public boolean isCompleted() {
        return selected;
    }

    @Override
    public void setCompleted(boolean completed) {
        this.selected = completed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The exact-class test means a subclass instance never equals an Education.
        if (o == null || getClass() != o.getClass())
            return false;

        Education that = (Education) o;

        // Only the id is compared, so two entries with the same id but different titles are equal;
        // hashCode returns the id to stay consistent.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public static final Parcelable.Creator<Education> CREATOR = new Parcelable.Creator<Education>() {

        @Override
        public Education createFromParcel(Parcel source) {
            return new Education(source.readInt(), source.readString(),
                    source.readInt() == 1,
                    source.readString(), source.readInt() == 1);
        }

        @Override
        public Education[] newArray(int size) {
            return new Education[size];
        }
    };

    /* 调用方使用的其它叫法 */

    /**
     * The text of the entry: its title.
     */
    @Override
    public String getContent() {
        return title;
    }

    /**
     * Only the doctor's own entries can be picked (for deletion).
     */
    public boolean isSelectable() {
        return mine;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSaved() {
        return saveInd;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * In the edit mode of the list (editable entries show their delete mark).
     */
    public boolean isEditing() {
        // True only when the entry is editable and is currently selected.
        return editable && selected;
    }
}
