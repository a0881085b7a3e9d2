/*
 * Decodes image files into bitmaps scaled down for the screen or for a width limit, turns them
 * upright from the EXIF orientation tag, and encodes bitmaps as JPEG bytes or files under a size
 * cap. Decoding first reads only the bounds, in calcSampleSizeByScreen or calcSampleSizeByLimit,
 * to choose an inSampleSize, and then decodes the pixels with it. decodeSampled then passes the
 * result through readExifRotation and rotateBitmap. The size-capped encoders, and compressJpeg
 * when asked, recycle the bitmap they are given, so callers must not draw it afterwards.
 */
package com.lanmelix.mobdoc.doc.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.DisplayInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *
 * Android Bitmap Helper Class
 */
public final class BitmapUtil {

    /**
     * 屏幕尺寸
     *
     * @param type 0：宽度，1：高度
     */
    public static int getScreenSize(Activity activity, int type) {
        DisplayMetrics metric = new DisplayMetrics();
        // Fills the metrics from the default display of the activity's own window.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Type 0 gives the width in pixels, type 1 gives the height, and any other value gives 0.
        switch (type) {
            case 0:
                return metric.widthPixels;

            case 1:
                return metric.heightPixels;

            default:
                return 0;
        }

    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds half up: 3 dp at density 1.5 gives 4.5 + 0.5 =
        // 5.0, so 5 px. A density of 0 or below falls back to the dp value truncated.
        return (scale <= 0) ? (int) dpValue : (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取缩略图参数
     */
    public static BitmapFactory.Options getDecodingOptions() {
        // Returns options with only outWidth and outHeight preset; no sample size or bounds-only
        // flag is set.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.outWidth = 240;
        opt.outHeight = 320;
        return opt;
    }

    /**
     * 以512K为上限压缩图片
     */
    public static byte[] compressToBytes(Bitmap bitmap) {
        // Uses a fixed cap of 512 KB.
        return compressToMaxKb(bitmap, 512);
    }

    /**
     * 最大Kb压缩图片
     */
    public static byte[] compressToMaxKb(Bitmap bitmap, int maxKB) {

        // Null input gives an empty array, and nothing is recycled.
        if (bitmap == null) {
            return new byte[0];
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int beginQuality = 100;
        // The first encode is at quality 100, and it is kept when it already fits under the cap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, beginQuality, baos);

        // Size is measured in whole KB by integer division, so an output of 512 KB plus 1023 bytes
        // still counts as 512 and passes. The first pass re-encodes at 100 before lowering the
        // quality, so the qualities tried are 100, 100, 90, 80 and so on.
        while (baos.toByteArray().length / 1024 > maxKB && beginQuality >= 0) { // 循环判断如果压缩后图片是否大于 maxKB, 大于继续压缩, 最低到质量 0
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, beginQuality, baos);
            beginQuality -= 10;// 每次都减少10
        }

        // Recycling happens after the final encode, so the returned bytes are complete but the
        // caller's bitmap can no longer be drawn.
        bitmap.recycle();

        return baos.toByteArray();
    }

    /**
     * Runs the same quality loop as compressToMaxKb, then writes the bytes to outPath. An IO
     * failure is only logged, and the bitmap is recycled in either case.
     */
    public static void saveCompressed(Bitmap bitmap, String outPath, int maxKB) {
        if (bitmap == null) {
            return;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int beginQuality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, beginQuality, baos);

        while (baos.toByteArray().length / 1024 > maxKB && beginQuality >= 0) { // 循环判断如果压缩后图片是否大于 maxKB, 大于继续压缩, 最低到质量 0
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, beginQuality, baos);
            beginQuality -= 10;// 每次都减少10
        }

        FileOutputStream stream = null;
        try {
            // Opening a FileOutputStream replaces any existing file at outPath.
            stream = new FileOutputStream(new File(outPath));
            stream.write(baos.toByteArray());
            stream.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        bitmap.recycle();
    }

    /**
     * Decodes at the screen-based sample size and then rotates by the EXIF angle. If decoding
     * fails, rotateBitmap receives null and returns null.
     */
    public static Bitmap decodeSampled(String file) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = calcSampleSizeByScreen(file);
        opts.inJustDecodeBounds = false;
        Bitmap originalBitmap = BitmapFactory.decodeFile(file, opts);
        // An angle of 0 still goes through createBitmap with an identity rotation.
        return rotateBitmap(readExifRotation(file), originalBitmap);
    }

    /**
     * Applies only the width limit (maxHeight is passed as 0) and no EXIF rotation.
     */
    public static Bitmap decodeWithMaxSize(String file, int maxWidth) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = calcSampleSizeByLimit(file, maxWidth, 0);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, opts);
    }

    /**
     * The result can be any integer. Android rounds inSampleSize down to a power of two when
     * decoding, so a result of 5 decodes at 1/4 size.
     */
    public static int calcSampleSizeByScreen(String file) {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(file, options);

        DisplayInfo info = AppManager.getInstance().getSessionInfo();
        // Without session info both reference sizes are 0, so the targets stay at 720 by 1280.
        int refWidth = (info == null) ? 0 : info.getWidth();
        int refHeight = (info == null) ? 0 : info.getHeight();

        // Calculate inSampleSize
        int reqWidth = 720;
        int reqHeight = 1280;

        int inSampleSize = 1;

        // A reference width above 720 raises the target to 1080; a reference height above 1280
        // raises it to 1920.
        if (refWidth > reqWidth) {
            reqWidth = 1080;
        }

        if (refHeight > reqHeight) {
            reqHeight = 1920;
        }

        // Increments the sample size until both integer ratios are at or below it. For a 4000×3000
        // image and a 720×1280 target, the ratios are 4000/720 = 5 and 3000/1280 = 2, so the loop
        // stops at 5.
        while (true) {
            if (options.outWidth / reqWidth > inSampleSize
                    || options.outHeight / reqHeight > inSampleSize) {
                ++inSampleSize;
            } else {
                break;
            }
        }

        return inSampleSize;
    }

    /**
     * A positive maxWidth takes precedence over maxHeight. When both are 0 or below, the result is
     * 1.
     */
    public static int calcSampleSizeByLimit(String file, int maxWidth, int maxHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);

        WindowManager wm = (WindowManager) AppManager.getInstance().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point outsize = new Point();
        display.getSize(outsize);

        // Calculate inSampleSize
        int inSampleSize = 1;
        if (maxWidth > 0) {
            // A 3000-pixel-wide image with maxWidth 1000 gives 3000/1000 = 3, so the loop stops at
            // 3.
            while (options.outWidth / maxWidth > inSampleSize) {
                ++inSampleSize;
            }

        } else if (maxHeight > 0) {
            while (options.outHeight / maxHeight > inSampleSize) {
                ++inSampleSize;
            }
        }

        return inSampleSize;
    }

    public static byte[] compressAndMaybeRecycle(Bitmap thumbnail, boolean recycle) {
        // Encodes at full quality 100.
        return compressJpeg(thumbnail, 100, recycle);
    }

    public static byte[] compressJpeg(Bitmap bmp, int quality, boolean recycle) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The compressed bytes are already in the stream before any recycle, so recycling the
        // bitmap does not affect the result.
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        if (recycle) {
            bmp.recycle();
        }
        byte[] result = bos.toByteArray();
        try {
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static int readExifRotation(String file) {
        int rotationAngle = 0;
        try {
            ExifInterface exif = new ExifInterface(file);
            // A file without the orientation tag reads as ORIENTATION_NORMAL and gives 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to an angle; mirrored or transposed orientations
            // give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            // An unreadable file is logged and yields 0, so callers skip rotation.
            e.printStackTrace();
        }

        return rotationAngle;
    }

    public static Bitmap rotateBitmap(int rotationAngle, Bitmap originalBitmap) {
        Matrix m = new Matrix();
        m.postRotate(rotationAngle);
        // The filter flag smooths the rotated pixels. A null input returns null without creating a
        // bitmap.
        return (originalBitmap == null) ? null : Bitmap.createBitmap(originalBitmap, 0, 0,
                originalBitmap.getWidth(), originalBitmap.getHeight(), m, true);
    }

}
