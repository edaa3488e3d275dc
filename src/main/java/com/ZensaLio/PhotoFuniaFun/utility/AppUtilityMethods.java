/*
 * Holds stateless helpers behind a lazily created instance. Every method takes the context,
 * activity or view it needs as an argument, and no fields are shared apart from the instance
 * itself. The share methods for specific apps first check that the app is installed, then fall
 * through to the general shareImage with a package filter.
 */
package com.ZensaLio.PhotoFuniaFun.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ZensaLio.PhotoFuniaFun.R;

import java.io.File;
import java.util.Locale;

/**
 * App-wide helpers: screen sizes, network state, snackbars, keyboard, the gallery picker and
 * image sharing.
 */
public class AppUtilityMethods {
    private static AppUtilityMethods instance;
    private static final int REQUEST_GALLERY = 100;

    /**
     * The instance is created on the first call and reused after that.
     */
    public static AppUtilityMethods getInstance() {
        if (instance == null)
            instance = new AppUtilityMethods();
        return instance;
    }

    public DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The result is dip times the screen density, truncated. For example, 10 dip at density 1.5
     * gives 15 px.
     */
    public int dipToPixels(Context context, int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getDisplayMetrics(context));
    }

    /** The theme's action bar height in pixels, 0 if the theme has none. */
    public int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        // The theme's value is a complex dimension, so it is converted to pixels with the current
        // display metrics.
        if (context.getTheme().resolveAttribute(R.attr.actionBarSize, value, true))
            return TypedValue.complexToDimensionPixelSize(value.data, getDisplayMetrics(context));
        return 0;
    }

    public boolean isNetworkOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which gives false.
        return info != null && info.isConnected();
    }

    public void showSnackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public void showNoNetworkSnackBar(View view) {
        showSnackBar(view, view.getContext().getString(R.string.no_network));
    }

    public void showKeyboard(Context context, EditText editText) {
        // Focus is requested first so the keyboard attaches to this field.
        editText.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The result arrives in the activity's onActivityResult with request code 100.
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /** "h:mm:ss", or "m:ss" under an hour. */
    public String convertMillisecondsToHours(long millis) {
        // Milliseconds are truncated to whole seconds. For example, 3,725,000 ms gives 3725 s,
        // which is "1:02:05", and 125,000 ms gives "2:05".
        long seconds = millis / 1000;
        if (seconds >= 3600)
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** Bytes in the largest fitting unit, e.g. 1536 gives "1.5 KB". */
    public String getHumanReadableSize(long bytes) {
        if (bytes < 1024)
            return bytes + " B";
        // The unit is the whole part of log base 1024. For example, 5,242,880 bytes gives 2, which
        // picks "M" and produces "5.0 MB".
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }

    /** Offers the image to apps that take images, or to packageName only when it is given. */
    public void shareImage(Activity activity, String path, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        // A null packageName leaves the intent open to any app that can take an image.
        if (packageName != null)
            intent.setPackage(packageName);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    public void shareImageOnFacebook(Activity activity, String path, View anchor) {
        shareImageOnApp(activity, path, anchor, "com.facebook.katana", R.string.facebook);
    }

    public void shareImageOnInstagram(Activity activity, String path, View anchor) {
        shareImageOnApp(activity, path, anchor, "com.instagram.android", R.string.instagram);
    }

    public void shareImageOnWhatsApp(Activity activity, String path, View anchor) {
        shareImageOnApp(activity, path, anchor, "com.whatsapp", R.string.whatsapp);
    }

    private void shareImageOnApp(Activity activity, String path, View anchor, String packageName, int appName) {
        try {
            // getPackageInfo throws when the package isn't installed, and that case shows a
            // snackbar on anchor instead of sharing.
            activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            showSnackBar(anchor, activity.getString(R.string.app_not_installed, activity.getString(appName)));
            return;
        }
        shareImage(activity, path, packageName);
    }
}
