/*
 * Encodes text as a 500×500 QR code with ZXing and paints it into an ARGB bitmap, black for set
 * modules and white everywhere else.
 */
package com.lanmelix.mobdoc.doc.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码工具类
 */
public final class QrCodeUtil {

	public static Bitmap createQrCode(String contents) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<>();
		// Level L is the lowest error correction, which leaves the most room for data.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
		hints.put(EncodeHintType.CHARACTER_SET, "");
		MultiFormatWriter writer = new MultiFormatWriter();

		// A WriterException from encoding propagates to the caller.
		BitMatrix matrix = writer.encode(contents, BarcodeFormat.QR_CODE,
				500, 500, hints);

		// The width and height are read back from the matrix instead of assuming the requested
		// 500.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			// Fills every pixel with opaque white first, so only set modules need writing in the
			// next loop.
			pixels[i] = 0xffffffff;
		}

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					// The index is row-major: x = 3, y = 2 and width 500 give 2 × 500 + 3 = 1003.
					pixels[y * width + x] = 0xff000000;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		// The stride equals the width, because pixels holds rows back to back.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		return bitmap;
	}
}
