/*
 * A single static helper draws an activity's whole decor view into a bitmap of the same size and
 * compresses it losslessly at quality 100, using the caller's name as the file name. The folder is
 * relative to the working directory, and the private constructor keeps the class from being
 * instantiated.
 */
package com.ZensaLio.PhotoFuniaFun;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Test helper: prints which screen opened and saves a PNG of it under target/screens/.
 */
public final class Screens {
    private Screens() {
    }

    public static File save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Both sides are clamped to at least 1 because createBitmap throws on a zero size, which a
        // window that was never laid out would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("opened " + activity.getClass().getSimpleName() + ": " + file);
        return file;
    }
}
