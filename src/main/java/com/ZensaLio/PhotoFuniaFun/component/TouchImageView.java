/*
 * Displays a drawable through its own matrix, starting as a centre crop that fills the view.
 * Pinches scale the matrix around the focus point through ScaleGestureDetector. Drags translate it
 * by the movement of the mean finger position. Both write straight into the image matrix with no
 * bounds. A resize redoes the crop and discards the user's placement, while a new drawable keeps
 * the placement and only rescales for its pixel size. A gesture that never moved past the touch
 * slop is delivered as a click on release.
 */
package com.ZensaLio.PhotoFuniaFun.component;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Photo in a frame slot: starts centre-cropped, is dragged and pinch-zoomed inside the slot, and a
 * tap without movement still clicks.
 */
public class TouchImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    /**
     * fitted records that the centre crop has been applied; moved records that the current gesture
     * counted as a drag.
     */
    private boolean fitted, moved;
    /**
     * The intrinsic size of the current drawable, kept so a replacement of a different size can be
     * mapped onto the same area.
     */
    private int drawableWidth, drawableHeight;
    private float downX, downY, lastX, lastY;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable == null) return;
        int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
        // A new bitmap of the same photo (a filtered one) keeps the user's placement.
        if (fitted) {
            // preScale applies before the existing transform, so the new drawable covers the old
            // one's area. For example, replacing a 2000-pixel-wide image with a 1000-pixel one
            // prescales x by 2, leaving the width on screen unchanged.
            matrix.preScale((float) drawableWidth / w, (float) drawableHeight / h);
            setImageMatrix(matrix);
        }
        drawableWidth = w;
        drawableHeight = h;
        // Does the first crop when nothing has been fitted yet. A view not yet laid out waits for
        // onSizeChanged.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size makes the old crop wrong, so fitted is cleared to let fit redo it.
        fitted = false;
        fit();
    }

    private void fit() {
        if (fitted || drawableWidth <= 0 || getWidth() == 0) return;
        // The larger ratio fills the view and crops the other side. For example, a 1000x500 image
        // in a 400x400 view takes s = max(0.4, 0.8) = 0.8, shows at 800x400, and is shifted left
        // by 200.
        float s = Math.max((float) getWidth() / drawableWidth, (float) getHeight() / drawableHeight);
        matrix.setScale(s, s);
        matrix.postTranslate((getWidth() - drawableWidth * s) / 2, (getHeight() - drawableHeight * s) / 2);
        setImageMatrix(matrix);
        fitted = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so pinches scale while the same events also drive
        // the drag below.
        scaleDetector.onTouchEvent(event);
        // Drags follow the mean of the fingers still down, so adding or lifting one doesn't jump.
        int action = event.getActionMasked(), skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int n = 0;
        // On ACTION_POINTER_UP the lifting finger is still reported, so it is skipped. For
        // example, with fingers at x = 100 and 300 and the second lifting, the mean is 100,
        // matching the next move.
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                x += event.getX(i);
                y += event.getY(i);
                n++;
            }
        }
        // n is at least 1 here, since POINTER_UP only occurs with two or more fingers down, so one
        // remains.
        x /= n;
        y /= n;
        if (action == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
            moved = false;
        } else if (action == MotionEvent.ACTION_MOVE && (moved || event.getPointerCount() > 1 || Math.hypot(x - downX, y - downY) > touchSlop)) {
            moved = true;
            matrix.postTranslate(x - lastX, y - lastY);
            setImageMatrix(matrix);
        } else if (action == MotionEvent.ACTION_UP && !moved) {
            // performClick runs the click listeners, so a still tap on the slot acts like a press.
            performClick();
        }
        // These are stored on every event, including down and finger changes. The next move's step
        // is then measured from the current mean, so a change in fingers causes no jump.
        lastX = x;
        lastY = y;
        return true;
    }
}
