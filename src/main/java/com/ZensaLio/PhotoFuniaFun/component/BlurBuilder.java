/*
 * Makes a blurred copy of a bitmap: it scales the image to 60% per side, runs the RenderScript
 * intrinsic blur from the scaled copy into a second bitmap, and returns that second bitmap. The
 * caller's bitmap is recycled in every case, so it must not be drawn or reused afterwards.
 */
package com.ZensaLio.PhotoFuniaFun.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

public class BlurBuilder {
    private static final float BITMAP_SCALE = 0.6f;
    private static final float BLUR_RADIUS = 10.5f;

    public static Bitmap blur(Context mContext, Bitmap image) {
        // Example: a 1000 x 750 image is blurred at 600 x 450.
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // When the scaled copy is a new object, the original is freed here. When it is the same
        // object, the recycle of inputBitmap below frees it instead.
        if (inputBitmap != image) {
            if (!image.isRecycled()) {
                image.recycle();
            }
        }
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(mContext);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur
                .create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // Destroying the context releases its script and allocations too.
        rs.destroy();
        if (!inputBitmap.isRecycled()) {
            inputBitmap.recycle();
        }
        return outputBitmap;
    }

}
