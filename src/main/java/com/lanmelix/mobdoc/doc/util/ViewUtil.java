package com.lanmelix.mobdoc.doc.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * View helpers.
 */
public final class ViewUtil {

	private ViewUtil() {
	}

	/**
	 * What the view shows, drawn on white, at its laid-out size (1×1 before layout).
	 */
	public static Bitmap toBitmap(View view) {
		int width = Math.max(1, view.getWidth());
		int height = Math.max(1, view.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return bitmap;
	}
}
