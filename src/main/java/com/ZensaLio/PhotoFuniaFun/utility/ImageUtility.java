package com.ZensaLio.PhotoFuniaFun.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap and file helpers: decoding with EXIF rotation, capturing a view, saving works to the
 * works folder, media scanning and file URIs.
 */
public class ImageUtility {
    private static ImageUtility instance;
    private static final String WORKS_FOLDER = "PhotoFuniaFun";

    public static ImageUtility getInstance() {
        if (instance == null)
            instance = new ImageUtility();
        return instance;
    }

    public Bitmap checkExifAndManageRotation(String path) {
        return rotateByExif(BitmapFactory.decodeFile(path), path);
    }

    /** Decodes at the largest power-of-two reduction that stays at least reqWidth x reqHeight. */
    public Bitmap checkExifAndManageRotation(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight)
            sampleSize *= 2;
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return rotateByExif(BitmapFactory.decodeFile(path, options), path);
    }

    private Bitmap rotateByExif(Bitmap bitmap, String path) {
        int degrees = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null || degrees == 0)
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap)
            bitmap.recycle();
        return rotated;
    }

    /** Draws the view into a new bitmap of its size; null while it has no size. */
    public Bitmap loadBitmapFromView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0)
            return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Where saved works go: Pictures/PhotoFuniaFun. */
    public File getWorksFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), WORKS_FOLDER);
    }

    /** Saves a PNG named name (a timestamp when null) in the works folder; its path, or null. */
    public String saveBitmap(Bitmap bitmap, String name) {
        File folder = getWorksFolder();
        folder.mkdirs();
        File file = new File(folder, (name != null ? name : String.valueOf(System.currentTimeMillis())) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void updateGallery(Context context, String path) {
        if (path != null)
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** A new file for a camera picture, in the Pictures folder. */
    public File getOutputMediaFile(Context context) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        return new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    public String getUriAsString(String path) {
        return "file://" + path;
    }
}
