/*
 * Hosts one of several screens chosen by the launching intent's action, together with a toolbar
 * and a banner ad. The action string is stored as tag and passed to replaceFragment, and
 * onPrepareOptionsMenu compares it with fragment class names to set the title and menu items. Back
 * presses and activity results go to the editor or gallery fragment when one is visible.
 * checkPermission records the requested action in a static field and runs it at once if the
 * storage checks pass. Otherwise onRequestPermissionsResult runs it after the storage permission
 * is granted.
 */
package com.ZensaLio.PhotoFuniaFun.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZensaLio.PhotoFuniaFun.R;
import com.ZensaLio.PhotoFuniaFun.baseclass.BaseActivity;
import com.ZensaLio.PhotoFuniaFun.utility.PermissionsUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.seu.magicfilter.camera.CameraEngine;

public class SubActivity
        extends BaseActivity {
    private String tag;
    Uri imageUri;
    /**
     * Static so the pending action is still available when the permission result arrives after the
     * system dialog.
     */
    public static String action;

    public static final String ACTION_PIP = "PIP";
    public static final String ACTION_EDIT = "EDIT";
    public static final String ACTION_GALLERY = "GALLERY";
    public static final String ACTION_FILTER = "FILTER";
    public static final String ACTION_CAMERA = "CAMERA";
    public static final String ACTION_FOLDER = "FOLDER";
    public static final String ACTION_COLLAGE = "COLLAGE";
    public static final String ACTION_MY_DOCS = "ACTION_MY_DOCS";

    public static final int PHOTO_EDIT = 101;
    public static final int ADD_TEXT = 102;
    public static final int STICKER_SELECT = 3;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.adView)
    AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub);

        // The @BindView fields stay null until this call, so it must come before any toolbar or
        // adView use.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so the support action bar is non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setActionBarStyle();

        this.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.colorAccent));

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();
        this.adView.loadAd(adRequest);
        // The banner is shown or hidden according to connectivity at creation time only.
        showAdView();
        // Record the banner height once it has been laid out
        this.adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first layout pass, so the banner height is
                // recorded only once. The removal method was renamed in API 16, which is why both
                // forms are called.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    SubActivity.this.adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    SubActivity.this.adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Stored in a static field on BaseActivity, so other screens can read the banner
                // height.
                BaseActivity.adViewHeight = SubActivity.this.adView.getHeight();
            }
        });

        // The action is expected to be a fragment class name, since onPrepareOptionsMenu compares
        // it against class names.
        this.tag = getIntent().getAction();
        Bundle bundle = getIntent().getExtras();
        replaceFragment(this.tag, null, bundle);
    }

    public void showAdView() {
        if (checkInternet()) {
            this.adView.setVisibility(View.VISIBLE);
        } else {
            this.adView.setVisibility(View.GONE);
        }
    }

    /**
     * This overload sets visibility directly, bypassing the connectivity check.
     */
    public void showAdView(boolean check) {
        if (check) {
            this.adView.setVisibility(View.VISIBLE);
        } else {
            this.adView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // A tag that matches none of the three names leaves the menu items and the title
        // unchanged.
        if (PhotoMagezineFrag.class.getName().equals(this.tag)) {
            showMenuDone(true);
            showMenuDelete(false);
            getSupportActionBar().setTitle(R.string.edit);
        } else if (DoneFragment.class.getName().equals(this.tag)) {
            showMenuDone(false);
            showMenuDelete(false);
            getSupportActionBar().setTitle(R.string.share);
        } else if (GalleryFragment.class.getName().equals(this.tag)) {
            showMenuDone(false);
            showMenuDelete(false);
            getSupportActionBar().setTitle(R.string.myworks);
        }
        return true;
    }

    public void checkPermission(String action) {
        SubActivity.action = action;
        // The gallery opens at once only when both storage checks already pass. Otherwise a grant
        // with the storage request code opens whatever the saved action names.
        if (action.equals(ACTION_GALLERY)) {
            // The read check runs only when the write check passes, because && short-circuits.
            if ((PermissionsUtility.getInstance().checkStoragePermission(this)) &&
                    (PermissionsUtility.getInstance().checkReadStoragePermission(this)))
                appUtilityMethods.openGallery(this);
        } else {
            if (action.equals(ACTION_CAMERA)) {
                if ((PermissionsUtility.getInstance().checkStoragePermission(this)) &&
                        (PermissionsUtility.getInstance().checkReadStoragePermission(this))) {
                    CameraEngine.openCamera();
                }
            } else {
                if (action.equals(ACTION_FOLDER)) {
                    if (PermissionsUtility.getInstance().checkStoragePermission(this)) {}
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionsUtility.STORAGE_REQUEST_CODE:
                // Only the first result is checked.
                if ((grantResults.length != 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Log.d("ContentValues", "Storage permission granted - initialize the camera source");
                    // The action comes from the static field set by checkPermission before the
                    // request.
                    if (ACTION_GALLERY.equals(action)) {
                        appUtilityMethods.openGallery(this);
                    } else {
                        if (ACTION_CAMERA.equals(action)) {
                            CameraEngine.openCamera();
                        }
                    }
                }
                break;
            default:
                Log.d("ContentValues", "Got unexpected permission result: " + requestCode);
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is found by its class-name tag, and the result is forwarded only while it
        // is visible.
        PhotoMagezineFrag proEdit = (PhotoMagezineFrag) getSupportFragmentManager().findFragmentByTag(PhotoMagezineFrag.class.getName());
        if ((proEdit != null) && (proEdit.isVisible())) {
            proEdit.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        PhotoMagezineFrag frag = (PhotoMagezineFrag) getSupportFragmentManager().findFragmentByTag(PhotoMagezineFrag.class.getName());
        GalleryFragment gall = (GalleryFragment) getSupportFragmentManager().findFragmentByTag(GalleryFragment.class.getName());
        // The visible editor takes priority, then the visible gallery. The default back behaviour
        // applies only when neither is shown.
        if ((frag != null) && (frag.isVisible()))
            frag.onBackPressed();
        else if ((gall != null) && (gall.isVisible())) {
            gall.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
