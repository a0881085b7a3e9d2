/*
 * An exam template: SelectableSwipeItem supplies id and name, and this class adds uuid, scope, a
 * saved flag and an in-memory selection flag kept by setCompleted. Both constructors clear the
 * selection flag, and it is not parceled. Templates never swipe, and equality and hash use the id
 * alone. Scope is also returned as the type, the name as the title and the uuid as the code.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamTemplate extends SelectableSwipeItem implements Parcelable {

    private String uuid;
    /**
     * Backs isCompleted and setCompleted in place of any inherited flag.
     */
    private boolean selected3;
    private int scope;
    private boolean saveInd;

    public ExamTemplate(int id, String name, String uuid, int scope, boolean saveInd) {
        super(id, name);
        this.uuid = uuid;
        this.scope = scope;
        this.saveInd = saveInd;
        // Runs after the super constructor, so the overridden setCompleted sets this class's flag.
        setCompleted(false);
    }

    public ExamTemplate(JSONObject json) throws JSONException {
        super(json.optInt("id", 0), json.optString("name", ""));
        // A missing scope defaults to 1.
        scope = json.optInt("scope", 1);
        uuid = json.optString("uuid", "");
        saveInd = json.optInt("saveInd", 0) == 1;
        setCompleted(false);
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean canSwipe() {
        // Template rows never swipe, whatever the flags.
        return false;
    }

    @Override
    public boolean isCompleted() {
        return selected3;
    }

    @Override
    public void setCompleted(boolean completed) {
        selected3 = completed;
    }

    public boolean isSaveInd() {
        return saveInd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, name, uuid, scope, saveInd must match the creator's reads.
        dest.writeInt(getId());
        dest.writeString(getName());
        dest.writeString(uuid);
        dest.writeInt(scope);
        dest.writeInt(saveInd ? 1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ExamTemplate that = (ExamTemplate) o;

        // Only the id is compared, and hashCode returns it too.
        return getId() == that.getId();
    }

    @Override
    public int hashCode() {
        return getId();
    }

    @Override
    public String toString() {
        // Lists id, name, uuid and scope in a non-JSON form, leaving out the saved flag.
        return "{" +
                "id=" + getId() +
                ", name='" + getName() + '\'' +
                ", uuid='" + uuid + '\'' +
                ", scope=" + scope +
                '}';
    }

    public static final Parcelable.Creator<ExamTemplate> CREATOR = new Parcelable.Creator<ExamTemplate>() {

        @Override
        public ExamTemplate createFromParcel(Parcel source) {
            return new ExamTemplate(source.readInt(), source.readString(),
                    source.readString(), source.readInt(),
                    source.readInt() == 1);
        }

        @Override
        public ExamTemplate[] newArray(int size) {
            return new ExamTemplate[size];
        }
    };

    /* 调用方使用的其它叫法 */

    /** 1 for a common template. */
    public int getScope() {
        return scope;
    }

    public int getType() {
        return scope;
    }

    public String getTitle() {
        return getName();
    }

    /** The uuid the template's page is loaded by. */
    public String getCode() {
        return uuid;
    }
}
