package com.ZensaLio.PhotoFuniaFun.component;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * A sticker over the photo frame: dragged by its body, scaled and rotated by its bottom-right
 * handle, removed by its top-left handle while in edit.
 */
public class StickerView1 extends EditFrameView {

    private OperationListener operationListener;

    public StickerView1(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setImagePath(String path) {
        setBitmap(BitmapFactory.decodeFile(path));
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    void deleteClicked() {
        operationListener.onDeleteClick();
    }

    @Override
    void selected() {
        operationListener.onEdit(this);
        operationListener.onTop(this);
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView1 stickerView);

        void onTop(StickerView1 stickerView);
    }
}
