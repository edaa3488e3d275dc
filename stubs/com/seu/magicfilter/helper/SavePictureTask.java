// Stand-in for MagicFilter's SavePictureTask: only its listener, told where a picture was saved.
package com.seu.magicfilter.helper;

/** Holds the listener of a picture save; MagicEngine.savePicture does the saving. */
public final class SavePictureTask {

    private SavePictureTask() {
    }

    /** Told the path of the saved picture. */
    public interface OnPictureSaveListener {
        void onSaved(String result);
    }
}
