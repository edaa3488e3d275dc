/*
 * Draws text over a bubble bitmap supplied by setImageBitmap, on top of EditFrameView's move,
 * scale and delete handling. The text is laid out lazily in drawContent and cached in layout.
 * Every setter that can change line breaks or sizes clears that cache, while a colour change only
 * repaints. Touch events from the base class go to OperationListener, which has to be set before
 * the first touch because it is called without a null check.
 */
package com.ZensaLio.PhotoFuniaFun.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A speech bubble with its text drawn centred inside, shrunk to fit. It moves, scales and is
 * deleted like StickerView1; a tap on it reports onClick.
 */
public class BubbleTextView1 extends EditFrameView {

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private StaticLayout layout;
    private OperationListener operationListener;

    public BubbleTextView1(Context context, int color, long stickerId, Typeface typeface) {
        super(context);
        textPaint.setColor(color);
        textPaint.setTypeface(typeface);
    }

    public void setImageBitmap(Bitmap bitmap) {
        // A new bubble may have a different size, so the text is laid out again for it.
        layout = null;
        setBitmap(bitmap);
    }

    public void setText(String text) {
        this.text = text;
        layout = null;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        layout = null;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    void drawContent(Canvas canvas) {
        // The text box is the middle 3/4 of the bubble's width and 3/5 of its height.
        int w = bitmap.getWidth() * 3 / 4;
        if (layout == null) {
            // The search starts at a text size of one fifth of the bubble height and shrinks by
            // 10% each pass. It stops when the text fits in three fifths of the height, or when
            // the next size would be 4 or less. For example, a 300-pixel-high bubble tries 60, 54,
            // 48.6 and so on until the layout is at most 180 high.
            float size = bitmap.getHeight() / 5f;
            do {
                textPaint.setTextSize(size);
                layout = new StaticLayout(text, textPaint, w, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
                size *= 0.9f;
            } while (layout.getHeight() > bitmap.getHeight() * 3 / 5 && size > 4);
        }
        // drawContent is called only from onDraw after its null check, so bitmap is set here.
        canvas.save();
        canvas.concat(matrix);
        // Drawing through the same matrix as the bitmap makes the text move, scale and rotate with
        // the bubble. The offset centres the text box across and the text block down, in bitmap
        // coordinates.
        canvas.translate((bitmap.getWidth() - w) / 2f, (bitmap.getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    void deleteClicked() {
        operationListener.onDeleteClick();
    }

    @Override
    void selected() {
        // A touch first reports the bubble for editing, then asks for it to be raised to the top.
        operationListener.onEdit(this);
        operationListener.onTop(this);
    }

    @Override
    void tapped() {
        operationListener.onClick(this);
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(BubbleTextView1 bubbleTextView);

        void onClick(BubbleTextView1 bubbleTextView);

        void onTop(BubbleTextView1 bubbleTextView);
    }
}
