/*
 * A picture with its full, small and cropped local paths, its uploaded URLs, and its media id,
 * title, date, mime type and bucket. The first ten fields are parcelled in constructor order. The
 * bucket id and name are set only through setBucket and are not parcelled, so a copy read from a
 * Parcel has both null. getKey gives an identity string that falls back from path to id to "".
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地图片 (a row of the media store, or a picked photo with its uploaded urls).
 * The constructor order is the parcel order of BigImgEntity.
 */
public class Image implements Parcelable {

	private String imageId;
	private String imageTitle;
	private long date;
	private String path;
	private String pathSmall;
	private String pathCrop;
	private String urlBig;
	private String urlSmall;
	private String urlCrop;
	private String mime;
	private String bucketId;
	private String bucketName;

	/**
	 * Leaves every field null and the date 0.
	 */
	public Image() {
	}

	public Image(String imageId, String imageTitle, long date, String path, String pathSmall, String pathCrop,
				 String urlBig, String urlSmall, String urlCrop, String mime) {
		this.imageId = imageId;
		this.imageTitle = imageTitle;
		this.date = date;
		this.path = path;
		this.pathSmall = pathSmall;
		this.pathCrop = pathCrop;
		this.urlBig = urlBig;
		this.urlSmall = urlSmall;
		this.urlCrop = urlCrop;
		this.mime = mime;
	}

	public String getImageId() {
		return imageId;
	}

	public String getImageTitle() {
		return imageTitle;
	}

	public long getDate() {
		return date;
	}

	/**
	 * The sort key of ImageComparator: the date.
	 */
	public Long getPage() {
		// The date is boxed for the comparator; it is 0 when the empty constructor was used.
		return date;
	}

	/**
	 * What tells images apart: the path, else the media id.
	 */
	public String getKey() {
		// With path null and imageId "12" this gives "12"; with both null it gives "", so the key
		// is never null.
		return path != null ? path : (imageId != null ? imageId : "");
	}

	public String getPath() {
		return path;
	}

	public String getPathSmall() {
		return pathSmall;
	}

	public String getPathCrop() {
		return pathCrop;
	}

	public String getUrlBig() {
		return urlBig;
	}

	public String getUrlSmall() {
		return urlSmall;
	}

	public String getUrlCrop() {
		return urlCrop;
	}

	public String getMime() {
		return mime;
	}

	public String getBucketId() {
		return bucketId;
	}

	public String getBucketName() {
		return bucketName;
	}

	public void setBucket(String bucketId, String bucketName) {
		this.bucketId = bucketId;
		this.bucketName = bucketName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Ten values are written; the bucket fields are left out.
		dest.writeString(imageId);
		dest.writeString(imageTitle);
		dest.writeLong(date);
		dest.writeString(path);
		dest.writeString(pathSmall);
		dest.writeString(pathCrop);
		dest.writeString(urlBig);
		dest.writeString(urlSmall);
		dest.writeString(urlCrop);
		dest.writeString(mime);
	}

	public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {

		@Override
		public Image createFromParcel(Parcel source) {
			// Arguments are evaluated left to right, so the reads match the write order above.
			return new Image(source.readString(), source.readString(), source.readLong(), source.readString(),
					source.readString(), source.readString(), source.readString(), source.readString(),
					source.readString(), source.readString());
		}

		@Override
		public Image[] newArray(int size) {
			return new Image[size];
		}
	};
}
