/*
 * Keeps an ordered image list with the cover first, when given, followed by the supplied images,
 * plus a caption text. Equality and hashing go by the cover's key alone, so both need a non-null
 * cover.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组图片，封面排在最前
 * 
 */
public class ImageGroup {

	private ArrayList<Image> images = new ArrayList<Image>();

	private Image cover;

	private String text;

	public ImageGroup(List<Image> images, Image cover, String text) {
		super();
		this.cover = cover;
		this.text = text;

		if (cover != null) {
			this.images.add(cover);
		}
		if (images != null) {
			// Nothing is deduplicated: a cover that also appears in the list is stored twice.
			this.images.addAll(images);
		}
		
	}

	public ImageGroup(Image cover, String text) {
		this(new ArrayList<Image>(0), cover, text);
	}

	public ArrayList<Image> getImages() {
		if (images == null) {
			images = new ArrayList<Image>();
		}
		return images;
	}

	public Image getCover() {
		return cover;
	}

	public String getText() {
		return text;
	}

	public int getImageCount() {
		// The count includes the cover, e.g. a cover plus two images gives 3.
		return images == null ? 0 : images.size();
	}

	@Override
	public int hashCode() {

		return cover.getKey().hashCode();
	}

	@Override
	public boolean equals(Object o) {

		boolean b = false;

		if (o == this) {

			b = true;

		} else if (o != null && o.getClass() == getClass()) {

			ImageGroup i = (ImageGroup) o;

			b = cover.getKey().equals(i.getCover().getKey());
		}

		return b;
	}

	public String getName() {
		return getText();
	}

	public int getCount() {
		return getImageCount();
	}
}
