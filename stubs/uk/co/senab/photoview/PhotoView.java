// Stand-in for PhotoView's PhotoView: an ImageView that shows its image fitted to the view and reports
// taps on the image to its OnPhotoTapListener (see PhotoViewAttacher). A click without a place
// (performClick) counts as a tap in the middle of the image.
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        return attacher.tapCenter() || handled;
    }
}
