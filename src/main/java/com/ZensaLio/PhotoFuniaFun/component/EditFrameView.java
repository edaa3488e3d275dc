/*
 * Holds one bitmap and one matrix that maps bitmap coordinates to view coordinates; drawing, hit
 * tests and gestures all go through that matrix. A touch down picks a mode: delete on the top-left
 * handle, SCALE on the bottom-right handle, DRAG on the bitmap, or nothing. When nothing is picked
 * the event is refused, so views underneath get it. Moves beyond the touch slop then edit the
 * matrix, and a DRAG that never moved counts as a tap on release. Subclasses supply the delete and
 * select callbacks and may draw extra content.
 */
package com.ZensaLio.PhotoFuniaFun.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Base of StickerView1 and BubbleTextView1: a bitmap drawn through a matrix that a touch drags, or
 * scales and rotates from its handle. In edit mode it draws a frame, a delete handle (top-left
 * corner) and a scale/rotate handle (bottom-right corner).
 */
abstract class EditFrameView extends View {

    /**
     * The mode is chosen on ACTION_DOWN and kept until ACTION_UP.
     */
    private static final int NONE = 0, DRAG = 1, SCALE = 2;
    protected Bitmap bitmap;
    protected final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The bitmap's corners in view coordinates, as x,y pairs in this order: top-left, top-right,
     * bottom-right, bottom-left. mapCorners refills them before each edit-mode draw and each touch
     * down.
     */
    private final float[] pts = new float[8];
    /**
     * radius is the handle radius, 12 dp in pixels. slop is the platform distance a finger may
     * wander before a touch counts as a move.
     */
    private final float radius, slop;
    /**
     * placed limits the first centring to once, so later size changes keep the user's moves. moved
     * marks that the current gesture has passed the slop.
     */
    private boolean inEdit, placed, moved;
    private int mode;
    private float downX, downY, lastX, lastY;

    EditFrameView(Context context) {
        super(context);
        radius = 12 * getResources().getDisplayMetrics().density;
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    abstract void deleteClicked();

    /** A touch went down on the body or the scale handle. */
    abstract void selected();

    /** A touch on the body went up without moving. */
    void tapped() {
    }

    /** Draws over the bitmap, below the edit frame. */
    void drawContent(Canvas canvas) {
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** Centres the bitmap once, shrunk to at most half the view's smaller side. */
    private void place() {
        // Placement waits until there is both a bitmap and a laid-out size. Whichever of setBitmap
        // and onSizeChanged comes second does the placing.
        if (placed || bitmap == null || getWidth() == 0) return;
        // The scale never enlarges. For example, a 600x400 bitmap in a 1080x1920 view gets s =
        // min(1, 540/600) = 0.9 and shows at 540x360, offset (270, 780).
        float s = Math.min(1f, Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.setScale(s, s);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * s) / 2, (getHeight() - bitmap.getHeight() * s) / 2);
        placed = true;
    }

    private void mapCorners() {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // The source array holds the corners in bitmap space, and the mapped result lands in pts.
        matrix.mapPoints(pts, new float[]{0, 0, w, 0, w, h, 0, h});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        drawContent(canvas);
        if (inEdit) {
            mapCorners();
            Path path = new Path();
            path.moveTo(pts[0], pts[1]);
            for (int i = 2; i < 8; i += 2) path.lineTo(pts[i], pts[i + 1]);
            path.close();
            paint.setStyle(Paint.Style.STROKE);
            // The frame outline is one sixth of the handle radius thick.
            paint.setStrokeWidth(radius / 6);
            paint.setColor(0xFFFFFFFF);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            // pts[0..1] is the top-left corner, which carries the delete handle. pts[4..5] is the
            // bottom-right corner, which carries the scale handle.
            drawHandle(canvas, pts[0], pts[1], 0xFFE53935);
            drawHandle(canvas, pts[4], pts[5], 0xFF1E88E5);
        }
    }

    private void drawHandle(Canvas canvas, float x, float y, int color) {
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(x, y, radius, paint);
        paint.setColor(color);
        canvas.drawCircle(x, y, radius * 0.75f, paint);
    }

    private boolean near(int corner, float x, float y) {
        // The hit area is 1.5 times the drawn radius, so a handle can be hit slightly outside its
        // circle.
        return Math.hypot(x - pts[corner], y - pts[corner + 1]) <= radius * 1.5f;
    }

    private boolean onBody(float x, float y) {
        // Maps the touch back into bitmap space with the inverse matrix, so the test follows
        // rotation and scale. It is true inside the bitmap's rectangle, edges included.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // mode is reset before the null check, so moves after a refused down change
                // nothing.
                mode = NONE;
                if (bitmap == null) return false;
                mapCorners();
                // Delete is checked before scale, so it wins where the two handle areas overlap on
                // a small sticker. The gesture then carries on with mode NONE.
                if (inEdit && near(0, x, y)) {
                    deleteClicked();
                    return true;
                }
                mode = inEdit && near(4, x, y) ? SCALE : onBody(x, y) ? DRAG : NONE;
                // Touches beside the sticker go on to the views below.
                if (mode == NONE) return false;
                // Raising the view draws the most recently touched sticker above its siblings.
                bringToFront();
                selected();
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Nothing changes until the finger has moved the slop distance from the down
                // point. After that, every move applies, however small.
                if (mode == NONE || !moved && Math.hypot(x - downX, y - downY) < slop) break;
                moved = true;
                if (mode == DRAG) {
                    // A drag adds the finger's step since the last event. For example, a move from
                    // (100,100) to (110,95) shifts the bitmap by (10,-5).
                    matrix.postTranslate(x - lastX, y - lastY);
                } else {
                    // Scales by the change of the handle's distance from the centre and rotates by
                    // the change of its angle around it.
                    float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(c);
                    double d0 = Math.hypot(lastX - c[0], lastY - c[1]), d1 = Math.hypot(x - c[0], y - c[1]);
                    // Scaling is skipped while either point is within a handle radius of the
                    // centre, where the distance ratio would swing wildly; rotation still applies.
                    // For example, moving from 100 to 120 pixels out grows the bitmap by 1.2.
                    if (d0 > radius && d1 > radius) {
                        float s = (float) (d1 / d0);
                        matrix.postScale(s, s, c[0], c[1]);
                    }
                    // The rotation is the change in the finger's angle around the centre. For
                    // example, moving from straight right of the centre to straight below it
                    // rotates by 90 degrees clockwise on screen.
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]) - Math.atan2(lastY - c[1], lastX - c[0])), c[0], c[1]);
                }
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Only a body touch can be a tap; a still touch on the scale handle does nothing
                // on release.
                if (mode == DRAG && !moved) tapped();
                mode = NONE;
                break;
        }
        // Returning true keeps the rest of an accepted gesture coming to this view.
        return true;
    }
}
