// Stand-in for MagicFilter's CameraEngine: the device camera, which this host does not have.
package com.seu.magicfilter.camera;

/** Opens the camera; there is none here, so nothing is opened. */
public final class CameraEngine {

    private CameraEngine() {
    }

    public static void openCamera() {
    }
}
