/*
 * Displays an image that can be pinched and dragged, with every change kept in one Matrix that is
 * applied as the image matrix. fitImage resets the matrix to a centred fit whenever the drawable
 * or the view size changes. The scale and gesture detectors then post-multiply zoom and pan onto
 * it, and after each step keepInView moves the image so it stays centred or covers the view. zoom
 * tracks the total scale relative to the fit, and onTouchEvent uses it to decide whether the
 * parent may take the drag.
 */
package com.norrofen.caoshuzidian.main;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that fits the view, zooms with two fingers (up to four times), moves with one finger
 * while zoomed, and calls the listener given to setOnMyTouchListener on a single tap.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float zoom = 1f;
    private OnMyTouchListener onMyTouchListener;

    public interface OnMyTouchListener {
        void onMyTouch();
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is clamped so zoom stays between 1 and MAX_ZOOM. At zoom 3, a pinch
                // factor of 2 is cut to 4/3 and zoom ends at 4. At zoom 1, a factor of 0.5 becomes
                // 1.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInView();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is needed for the detector to go on and report scrolls
                // and taps.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the finger's travel since the last event with the
                // sign reversed, so the minus makes the image follow the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                keepInView();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onMyTouchListener != null) {
                    onMyTouchListener.onMyTouch();
                }
                return true;
            }
        });
    }

    public void setOnMyTouchListener(OnMyTouchListener onMyTouchListener) {
        this.onMyTouchListener = onMyTouchListener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, drags move the image instead of turning the page.
        getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        return true;
    }

    /** Shows the whole image centred, unzoomed. */
    private void fitImage() {
        Drawable d = getDrawable();
        // The ImageView constructor may set an image before this class's fields exist.
        if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2, (getHeight() - d.getIntrinsicHeight() * scale) / 2);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    /** Centres the image along a side shorter than the view, else keeps the view covered. */
    private void keepInView() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Mapping the drawable's bounds through the matrix gives the image's rectangle on screen.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        matrix.postTranslate(shift(rect.left, rect.right, getWidth()), shift(rect.top, rect.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    /**
     * Gives the offset along one axis for keepInView. If the image's span fits in the view, it is
     * centred: start 10, end 90 and size 200 give (200-90-10)/2 = 50, which moves the image to
     * 60..140. Otherwise a gap at the start is closed by -start, a gap at the end by size-end, and
     * the offset is 0 when both edges already lie outside the view.
     */
    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            return (size - end - start) / 2;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
