/*
 * Keeps one Matrix as the image's transform and a zoom factor between 1 and MAX_ZOOM, relative to
 * the fitted size. Pinch and double tap go through zoomTo, and drags go through onScroll. Both end
 * in applyMatrix, which corrects the translation before the matrix is set on the view. fitImage
 * resets the matrix and zoom whenever the drawable or the view size changes, so zoom and pan do
 * not carry over to a new image or layout.
 */
package com.obreto.format.core.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose image is fitted to the view and can be zoomed by pinch or double tap and
 * dragged while zoomed; the image never leaves a gap at an edge it covers.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_ZOOM = 3f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private Matrix mMatrix;
    /**
     * Zoom relative to the fitted scale; zoomTo keeps it in [1, MAX_ZOOM] and fitImage sets it
     * back to 1.
     */
    private float mZoom = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMatrix = new Matrix();
        // MATRIX scale type makes the view draw with whatever setImageMatrix last received.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the last event, so multiplying it onto mZoom
                // accumulates the pinch.
                zoomTo(mZoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At zoom 1 the fitted image already fills one axis and is centred on the other,
                // so drags are ignored.
                if (mZoom > 1f) {
                    // The scroll distances are previous minus current position, so they are
                    // negated to move the image with the finger.
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles between the fitted view and 2x centred on the tap point.
                if (mZoom > 1f) {
                    fitImage();
                } else {
                    zoomTo(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }
        });
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to both detectors so a pinch and a drag can share one gesture;
        // returning true keeps the event stream coming.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor sets the XML drawable before mMatrix exists.
        if (mMatrix != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fitted scale depends on the view size; before layout the width is 0 and fitImage
        // leaves an identity matrix.
        fitImage();
    }

    private void zoomTo(float zoom, float focusX, float focusY) {
        // Example: mZoom 2.5 with scale factor 1.5 gives 3.75, clamped to 3, so factor is 3 / 2.5
        // = 1.2; a pinch below zoom 1 is clamped the same way.
        float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom));
        float factor = newZoom / mZoom;
        mZoom = newZoom;
        // postScale applies after the existing transform, so scaling happens around the focus
        // point in view coordinates.
        mMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /** Scales the image to fit the view, centred, at zoom 1. */
    private void fitImage() {
        Drawable d = getDrawable();
        mZoom = 1f;
        mMatrix.reset();
        // A drawable without intrinsic size, or a view not yet laid out, keeps the identity
        // matrix.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            // Example: view 1080x1920, image 2000x1000 gives min(0.54, 1.92) = 0.54, so the image
            // is 1080x540 and shifted down by (1920 - 540) / 2 = 690.
            float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f,
                    (getHeight() - d.getIntrinsicHeight() * scale) / 2f);
        }
        setImageMatrix(mMatrix);
    }

    /** Centres the image on an axis it is smaller on, else keeps its edges outside the view. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            // The drawable's bounds, mapped through the matrix, give the image's on-screen
            // rectangle.
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mMatrix.mapRect(r);
            mMatrix.postTranslate(fix(r.left, r.right, getWidth()), fix(r.top, r.bottom, getHeight()));
        }
        setImageMatrix(mMatrix);
    }

    /**
     * Returns the shift for one axis. Examples with size 1080: a span of 0..800 fits, so it moves
     * by (1080 - 800) / 2 - 0 = 140. A span of 50..1350 is wider and leaves a gap at the start, so
     * it moves by -50. A span of -100..1200 covers the view and gets 0.
     */
    private static float fix(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0f;
    }
}
