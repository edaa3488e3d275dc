/*
 * Each check first asks whether the permission is already granted. If it isn't, the check asks for
 * that one permission with the matching request code. The instance is created lazily and holds no
 * other state.
 */
package com.ZensaLio.PhotoFuniaFun.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks. A missing permission is requested (storage with
 * STORAGE_REQUEST_CODE, camera with CAMERA_REQUEST_CODE) and the check returns false; the
 * activity's result callback continues the flow.
 */
public class PermissionsUtility {
    /**
     * Both storage checks use this code, so a result handler that needs to know which one was
     * requested must look at the permissions array.
     */
    public static final int STORAGE_REQUEST_CODE = 101;
    public static final int CAMERA_REQUEST_CODE = 102;
    private static PermissionsUtility instance;

    public static PermissionsUtility getInstance() {
        if (instance == null)
            instance = new PermissionsUtility();
        return instance;
    }

    public boolean checkStoragePermission(Activity activity) {
        return check(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, STORAGE_REQUEST_CODE);
    }

    public boolean checkReadStoragePermission(Activity activity) {
        return check(activity, Manifest.permission.READ_EXTERNAL_STORAGE, STORAGE_REQUEST_CODE);
    }

    public boolean checkCameraPermission(Activity activity) {
        return check(activity, Manifest.permission.CAMERA, CAMERA_REQUEST_CODE);
    }

    private boolean check(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED)
            return true;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        // This returns false even if the user grants the permission immediately, so callers must
        // not retry in a loop but wait for the result callback.
        return false;
    }
}
