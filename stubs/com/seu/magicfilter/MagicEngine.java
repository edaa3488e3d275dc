// Stand-in for MagicFilter's MagicEngine: the GL camera and filter engine; plain, no camera.
package com.seu.magicfilter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.seu.magicfilter.filter.helper.MagicFilterFactory;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.helper.SavePictureTask;
import com.seu.magicfilter.widget.MagicCameraView;
import com.seu.magicfilter.widget.MagicImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The engine last built on a view: sets the current filter and saves camera pictures. */
public class MagicEngine {
    private static MagicEngine magicEngine;
    private final MagicCameraView cameraView;

    private MagicEngine(MagicCameraView cameraView) {
        this.cameraView = cameraView;
    }

    public static MagicEngine getInstance() {
        return magicEngine;
    }

    /** Makes the current filter type; MagicImageView.applyFilter uses it. */
    public void setFilter(MagicFilterType type) {
        MagicFilterFactory.setCurrentFilterType(type);
    }

    /** There is one stand-in camera, so there is nothing to switch to. */
    public void switchCamera() {
    }

    /**
     * Writes a JPEG picture of the camera view's size (plain grey: there is no camera) to file,
     * then tells listener its path. On a write error the listener is not called.
     */
    public void savePicture(File file, SavePictureTask.OnPictureSaveListener listener) {
        int w = cameraView.getWidth() > 0 ? cameraView.getWidth() : cameraView.getLayoutParams().width;
        int h = cameraView.getHeight() > 0 ? cameraView.getHeight() : cameraView.getLayoutParams().height;
        Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.LTGRAY);
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("MagicEngine", "savePicture", e);
            return;
        } finally {
            picture.recycle();
        }
        listener.onSaved(file.getPath());
    }

    /** There is no camera, so there is no video to record. */
    public void startRecord() {
    }

    public void stopRecord() {
    }

    /** Builds the engine on a camera view or an image view and makes it the current one. */
    public static class Builder {

        public MagicEngine build(MagicCameraView cameraView) {
            magicEngine = new MagicEngine(cameraView);
            return magicEngine;
        }

        public MagicEngine build(MagicImageView imageView) {
            magicEngine = new MagicEngine(null);
            return magicEngine;
        }
    }
}
