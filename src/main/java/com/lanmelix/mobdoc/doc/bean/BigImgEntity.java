/*
 * Wraps an image record with a checked flag and sends both through an Android Parcel. The flag is
 * stored as an int, 1 for checked and 0 otherwise. writeToParcel puts it first, followed by the
 * image fields in the order the eleven-argument constructor takes them, so CREATOR can read them
 * straight back into that constructor.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BigImgEntity extends Image {

    /**
     * 1 means checked: every setter maps true to 1 and false to 0, and isChecked tests for exactly
     * 1.
     */
    private int checked = 1;

    /**
     * Copies each field of an existing image, in constructor order, and adds the flag.
     */
    public BigImgEntity(boolean checked, Image image) {
        super(image.getImageId(), image.getImageTitle(), image.getDate(), image.getPath(), image.getPathSmall(), image.getPathCrop(),
                image.getUrlBig(), image.getUrlSmall(), image.getUrlCrop(), image.getMime());
        this.checked = checked ? 1 : 0;
    }

    public BigImgEntity(boolean checked, String id, String title,
                        long date, String path, String pathSmall, String pathCrop,
                         String urlBig, String urlSmall, String urlCrop,
                        String mime) {
        super(id, title, date, path, pathSmall, pathCrop, urlBig, urlSmall,
                urlCrop, mime);
        this.checked = checked ? 1 : 0;
    }

    public void setChecked(boolean checked) {
        this.checked = checked ? 1 : 0;
    }

    public boolean isChecked() {
        return checked == 1;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in createFromParcel: flag, id, title, date, the three
        // paths, the three urls, then mime.
        dest.writeInt(checked);
        dest.writeString(getImageId());
        dest.writeString(getImageTitle());
        dest.writeLong(getDate());
        dest.writeString(getPath());
        dest.writeString(getPathSmall());
        dest.writeString(getPathCrop());
        dest.writeString(getUrlBig());
        dest.writeString(getUrlSmall());
        dest.writeString(getUrlCrop());
        dest.writeString(getMime());
    }

    public static final Parcelable.Creator<BigImgEntity> CREATOR = new Parcelable.Creator<BigImgEntity>() {

        @Override
        public BigImgEntity createFromParcel(Parcel source) {
            return new BigImgEntity(source.readInt() == 1,
                    source.readString(), source.readString(),
                    source.readLong(), source.readString(), source.readString(),
                    source.readString(), source.readString(),
                    source.readString(), source.readString(), source.readString());
        }

        @Override
        public BigImgEntity[] newArray(int size) {
            return new BigImgEntity[size];
        }
    };
}
