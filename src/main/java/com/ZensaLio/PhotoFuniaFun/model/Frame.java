/*
 * Describes one photo slot in a layout: its position and size, its blur and mask settings, and the
 * image chosen for it. It also keeps runtime bitmaps, a view and a loading task, all kept out of
 * serialization. The copy constructor duplicates the geometry and makes a mutable copy of the
 * current bitmap. getMaskBitmap decodes the mask on first use, from a packaged resource or a file,
 * and caches it.
 */
package com.ZensaLio.PhotoFuniaFun.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.ZensaLio.PhotoFuniaFun.utility.ImageUtility;

public class Frame implements LayoutObject {

    public String imagePath;
    public Float x;
    public Float y;
    public Float width;
    public Float height;

    //For inner material on grid
    public Boolean isBlur;
    public String maskImagePath;

    //If User work on it then true.
    public boolean isEdited;

    public int reqWidth;
    public int reqHeight;

    /**
     * Marked transient because views, tasks and bitmaps cannot go through Java serialization.
     * After deserialization they are all null.
     */
    transient public ImageView imageView;
    transient public AsyncTask<String, Void, Bitmap> asyncTask;
    transient public Bitmap bitmap;
    transient public Bitmap bitmapTemp;
    transient public Bitmap maskImageBitmap;

    public Frame(float x, float y, float width, float height, boolean isBlur, String maskImagePath) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        this.isBlur = isBlur;
        this.maskImagePath = maskImagePath;
    }

    public Frame(Frame frame) {
        this.x = frame.x;
        this.y = frame.y;
        this.width = frame.width;
        this.height = frame.height;

        this.isBlur = frame.isBlur;
        this.maskImagePath = frame.maskImagePath;
        this.isEdited = frame.isEdited;

        this.reqWidth = frame.reqWidth;
        this.reqHeight = frame.reqHeight;

        this.imagePath = frame.imagePath;

        // Only an existing, unrecycled bitmap is copied. The copy is mutable and bitmapTemp shares
        // it, while the view, the task and the mask bitmap are not carried over.
        if (frame.bitmap != null && !frame.bitmap.isRecycled()) {
            this.bitmap = frame.bitmap.copy(frame.bitmap.getConfig(), true);
            this.bitmapTemp = this.bitmap;
        }
    }

    public Frame() {
    }

    public void setDetails(String path, ImageView view) {
        this.imagePath = path;
        this.imageView = view;
    }

    public Bitmap getMaskBitmap(Resources resources) {
        if (this.maskImageBitmap == null) {
            if (this.maskImagePath.startsWith("drawable://")) {
                int id = Integer.parseInt(this.maskImagePath.substring(this.maskImagePath.lastIndexOf("/") + 1));
                this.maskImageBitmap = BitmapFactory.decodeResource(resources, id);
            } else {
                this.maskImageBitmap = ImageUtility.getInstance().checkExifAndManageRotation(this.maskImagePath);
            }
        }

        return this.maskImageBitmap;
    }
}
