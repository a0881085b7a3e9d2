/*
 * Holds a width and a height; getScreenWidth and getScreenHeight return the same values as
 * getWidth and getHeight.
 */
package com.lanmelix.mobdoc.doc.bean;

/**
 * 屏幕尺寸 (像素).
 */
public class DisplayInfo {

	private int width;
	private int height;

	public DisplayInfo(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getScreenWidth() {
		return width;
	}

	public int getScreenHeight() {
		return height;
	}
}
