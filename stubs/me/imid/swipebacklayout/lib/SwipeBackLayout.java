// Stand-in for SwipeBackLayout: wraps an activity's whole content; dragging it to the right from the
// left edge (or from anywhere with full-screen drag) moves the content along, and letting go past the
// scroll threshold (a fraction of the width) finishes the activity; otherwise it springs back. The
// uncovered strip is shaded with the scrim colour, fading as the content leaves.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;

    private static final int EDGE_SIZE_DP = 20;
    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;

    private Activity activity;
    private View contentView;
    private int edgeFlags = EDGE_LEFT;
    private int scrimColor = DEFAULT_SCRIM_COLOR;
    private float scrollThreshold = 0.3f;
    private float sensitivity = 1f;
    private boolean fullScreenDrag;
    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;

    public SwipeBackLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /** Moves the activity's window content into this layout, so the whole screen can be dragged. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    public void setScrimColor(int color) {
        scrimColor = color;
        invalidate();
    }

    /** The fraction of the width the content must be dragged past for the activity to finish. */
    public void setScrollThresHold(float threshold) {
        scrollThreshold = threshold;
    }

    /** Higher sensitivity starts a drag after a shorter movement. */
    public void setSensitivity(Context context, float sensitivity) {
        this.sensitivity = Math.max(0.1f, sensitivity);
    }

    public void setFullScreenDrag(boolean fullScreenDrag) {
        this.fullScreenDrag = fullScreenDrag;
    }

    /** Slides the content out to the right and finishes the activity. */
    public void scrollToFinishActivity() {
        if (contentView != null) {
            contentView.setTranslationX(getWidth());
            invalidate();
        }
        finishActivity();
    }

    private void finishActivity() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                float edge = EDGE_SIZE_DP * getResources().getDisplayMetrics().density;
                tracking = contentView != null && (edgeFlags & EDGE_LEFT) != 0 && (fullScreenDrag || downX <= edge);
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !dragging) {
                    float dx = ev.getX() - downX;
                    float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() / sensitivity;
                    dragging = dx > slop && dx > Math.abs(ev.getY() - downY);
                }
                return dragging;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!tracking) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                contentView.setTranslationX(Math.max(0, ev.getX() - downX));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && contentView.getTranslationX() > getWidth() * scrollThreshold) {
                    scrollToFinishActivity();
                } else {
                    contentView.setTranslationX(0);
                    invalidate();
                }
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float left = contentView == null ? 0 : contentView.getTranslationX();
        if (left > 0 && getWidth() > 0) {
            float visible = 1f - Math.min(1f, left / getWidth());
            int alpha = (int) (Color.alpha(scrimColor) * visible);
            canvas.save();
            canvas.clipRect(0, 0, left, getHeight());
            canvas.drawColor((alpha << 24) | (scrimColor & 0x00ffffff));
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }
}
