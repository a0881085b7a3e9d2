// Stand-in for PhotoView's PhotoViewAttacher: attached to an ImageView, it turns a tap on the shown
// image into OnPhotoTapListener.onPhotoTap(view, x, y), x and y being the tap's place as fractions
// (0..1) of the image's width and height. Taps beside the image are not reported. No zooming.
package uk.co.senab.photoview;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return tapAt(e.getX(), e.getY());
            }
        });
        imageView.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /** Where the image is drawn inside the view, or null when there is no image. */
    public RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (rect.width() <= 0 || rect.height() <= 0) {
            rect.set(0, 0, imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight(),
                    imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom());
        } else {
            imageView.getImageMatrix().mapRect(rect);
        }
        rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
        return rect;
    }

    /** Reports a tap at the view point (x, y) if it falls on the image. */
    boolean tapAt(float x, float y) {
        RectF rect = getDisplayRect();
        if (photoTapListener == null || rect == null || !rect.contains(x, y) || rect.isEmpty()) {
            return false;
        }
        photoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        return true;
    }

    /** Reports a tap in the middle of the image, as a click without a place. */
    boolean tapCenter() {
        RectF rect = getDisplayRect();
        return rect != null && tapAt(rect.centerX(), rect.centerY());
    }
}
