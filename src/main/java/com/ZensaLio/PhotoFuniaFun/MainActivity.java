/*
 * Runs the home screen with a banner ad and a two-step photo flow. For the camera action it checks
 * camera and storage permission, then opens the frame list for a result. Next it opens a
 * multi-select gallery limited to that frame's photo count. Last, it hands the chosen paths and
 * the frame's layout ID to the magazine screen. The album action needs only storage permission and
 * opens the gallery screen directly. The static action and layoutId carry state from one callback
 * to the next, and the permission callback re-enters checkPermission so a grant resumes the same
 * step.
 */
package com.ZensaLio.PhotoFuniaFun;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZensaLio.PhotoFuniaFun.baseclass.BaseActivity;
import com.ZensaLio.PhotoFuniaFun.model.SaveSerializableFile;
import com.ZensaLio.PhotoFuniaFun.ui.FramesListFromServerFrag;
import com.ZensaLio.PhotoFuniaFun.ui.GalleryActivity;
import com.ZensaLio.PhotoFuniaFun.ui.GalleryFragment;
import com.ZensaLio.PhotoFuniaFun.ui.Homefragment;
import com.ZensaLio.PhotoFuniaFun.ui.PhotoMagezineFrag;
import com.ZensaLio.PhotoFuniaFun.utility.AppUtilityMethods;
import com.ZensaLio.PhotoFuniaFun.utility.PermissionsUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.adView)
    AdView adView;
    AppUtilityMethods appUtilityMethods;
    public static final String ACTION_CAMERA = "CAMERA";
    public static final String ACTION_ALBUM = "ALBUM";
    /**
     * Static, so every instance shares it. checkPermission sets it, and the permission and
     * activity-result callbacks read it to decide which step comes next.
     */
    public static String action;

    public static final int STICKER_SELECT=3;
    /**
     * Request code for the frame list; onActivityResult matches it to read the chosen frame's
     * photo count and layout ID.
     */
    public static final int FRAME_SELECT=4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();
        setActionBarStyle();
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
                .build();
        adView.loadAd(adRequest);
        // Hides the banner when checkInternet reports no connection, so a page with no ad does not
        // reserve space.
        showAdView();
        // The listener removes itself on its first call, so the height is read once, after the ad
        // view has been laid out. removeGlobalOnLayoutListener is the older name of the same call,
        // used below Jelly Bean.
        adView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            adView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        else
                            adView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);

                        adViewHeight = adView.getHeight();
                        System.out.println("adview" + adViewHeight);
                    }

                });
        appUtilityMethods = AppUtilityMethods.getInstance();
        // The static action and the layout ID are lost when the process is killed while the
        // frame list or the picker is open, so they come back from the saved state.
        if (savedInstanceState != null) {
            action = savedInstanceState.getString("action");
            layoutId = savedInstanceState.getInt(LAYOUT_DEFN_ID);
        }
        // Runs on every creation, recreation included, so the home fragment is always put back.
        replaceFragment(Homefragment.class.getName(), null, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // action may still be null if no button was pressed; it is saved as is.
        outState.putString("action", action);
        outState.putInt(LAYOUT_DEFN_ID, layoutId);
    }

    public void showAdView() {
        if (checkInternet()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Lets a caller force the banner on or off without the connectivity check.
     */
    public void showAdView(boolean check) {
        if (check) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    public void checkPermission(String action) {
        // Stored before any check so that a later permission grant, handled in
        // onRequestPermissionsResult, can call this again with the same action.
        MainActivity.action = action;
        if (action.equals(MainActivity.ACTION_CAMERA)) {
            // The && short-circuits, so the storage check runs only once camera permission passes.
            // Because of that, the two permissions can be granted one after the other, each
            // through its own callback round.
            if (PermissionsUtility.getInstance().checkCameraPermission(this)
                    && PermissionsUtility.getInstance().checkStoragePermission(this)) {
                // Nothing is launched while a check fails; the frame list opens only when both
                // pass.
                launchSubActivityForResult(FramesListFromServerFrag.class.getName(), FramesListFromServerFrag.getBundle("Tree Collage"), FRAME_SELECT);
            }
        } else if(action.equals(MainActivity.ACTION_ALBUM)){
            if (PermissionsUtility.getInstance().checkStoragePermission(this)) {
                launchSubActivity(GalleryFragment.class.getName(), null);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionsUtility.STORAGE_REQUEST_CODE:
            // Both request codes share one branch. Only the first result is examined, and an empty
            // array means the request was cancelled.
            case PermissionsUtility.CAMERA_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes with the stored action. In the camera flow this moves on to the
                    // storage check or to the launch, whichever is still pending.
                    checkPermission(action);
                }
                break;
            }
        }
    }
    private static final int REQUEST_IMAGE_SELECT = 501;
    /**
     * Holds the ID taken from the frame result until the gallery returns, so it can be put into
     * the magazine screen's bundle.
     */
    int layoutId = 0;
    public static final String LAYOUT_DEFN_ID = "LAYOUT_DEFN_ID";
    /**
     * Handles two stages: FRAME_SELECT returns the chosen frame and opens the gallery, then
     * REQUEST_IMAGE_SELECT returns the picked images and opens the magazine screen.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK
                && requestCode == REQUEST_IMAGE_SELECT) {
            if (data != null && data.getExtras() != null && data.getExtras().containsKey("selected_images")) {
                ArrayList<String> paths = data.getExtras().getStringArrayList("selected_images");
                if (paths != null && paths.size() > 0) {
                    Bundle bundle = data.getExtras();
                    // Adds layoutId to the returned extras, so the magazine screen gets the
                    // selected_images list and the frame's layout in one bundle.
                    bundle.putInt(LAYOUT_DEFN_ID, layoutId);
                    if(action.equals(MainActivity.ACTION_CAMERA)) {
                        launchSubActivity(PhotoMagezineFrag.class.getName(), bundle);
                    }
                }
            }
        }
        else if (resultCode == RESULT_OK
                && requestCode == FRAME_SELECT) {
            if(data!=null && data.getExtras()!=null && data.getExtras().containsKey("FrameCount") && data.getExtras().containsKey("ID")) {
                Bundle bundle = data.getExtras();
                // Example: a result with FrameCount 3 and ID 12 lets the gallery pick at most 3
                // photos, and 12 is later forwarded as LAYOUT_DEFN_ID. The static
                // maxSelectionPhotos is shared with other code that reads it.
                SaveSerializableFile.maxSelectionPhotos = bundle.getInt("FrameCount", 4);
                this.layoutId = bundle.getInt("ID", 0);
                if (action.equals(MainActivity.ACTION_CAMERA)) {
                    Intent intent = new Intent(this, GalleryActivity.class);
                    // Asks GalleryActivity for multi-select with the frame's photo count as the
                    // limit.
                    intent.putExtra("is_multi_select", true);
                    intent.putExtra("max_select_images", SaveSerializableFile.maxSelectionPhotos);
                    startActivityForResult(intent, REQUEST_IMAGE_SELECT);
                }
            }
        }
    }
    }
