/*
 * Camera screen shown as a fragment inside GalleryActivity. It builds a MagicEngine on the
 * layout's camera surface, wires the shutter, switch and mode buttons, and sizes the preview to a
 * 3:4 portrait box. In photo mode the shutter saves a picture and adds it to the host's shared
 * selection list, capped at the host's maximum; in video mode it starts or stops recording. The
 * host is cast to GalleryActivity on each use and holds the selection state
 * (fileImageAdapter.paths, the limits and the refresh methods), so this fragment must only be
 * attached to that activity.
 */
package com.ZensaLio.PhotoFuniaFun.magic.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ZensaLio.PhotoFuniaFun.R;
import com.ZensaLio.PhotoFuniaFun.magic.adapter.FilterAdapter;
import com.ZensaLio.PhotoFuniaFun.model.FileImage;
import com.ZensaLio.PhotoFuniaFun.ui.GalleryActivity;
import com.ZensaLio.PhotoFuniaFun.utility.AppUtilityMethods;
import com.ZensaLio.PhotoFuniaFun.utility.ImageUtility;
import com.ZensaLio.PhotoFuniaFun.utility.PermissionsUtility;
import com.seu.magicfilter.MagicEngine;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.helper.SavePictureTask;
import com.seu.magicfilter.widget.MagicCameraView;

import java.io.File;
import java.util.ArrayList;

public class CameraActivity extends Fragment {

    View view;
    /**
     * Created in onCreateView, so every button action assumes the view has been inflated.
     */
    private MagicEngine magicEngine;
    private FilterAdapter mAdapter;
    private RecyclerView mFilterListView;
    private ImageView btn_mode;
    private ImageView btn_shutter;
    /**
     * True between a start and a stop of recording; it blocks mode switching and decides what
     * takeVideo does.
     */
    private boolean isRecording = false;
    private final int MODE_PIC = 1;
    private final int MODE_VIDEO = 2;
    private int mode = MODE_PIC;
    private ObjectAnimator animator;


    public CameraActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.activity_camera, null, false);
        // The engine needs the camera surface from the inflated layout, so it is built after
        // inflation and before initView wires buttons that call it.
        MagicEngine.Builder builder = new MagicEngine.Builder();
        magicEngine = builder
                .build((MagicCameraView) view.findViewById(R.id.glsurfaceview_camera));

        initView(view);
        return view;
    }

    /**
     * Factory that stores the text under the "msg" argument key.
     */
    public static CameraActivity newInstance(String text) {

        CameraActivity f = new CameraActivity();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    private void initView(View view) {
        btn_shutter = view.findViewById(R.id.btn_camera_shutter);
        btn_mode = view.findViewById(R.id.btn_camera_mode);
        view.findViewById(R.id.btn_camera_shutter).setOnClickListener(btn_listener);
        view.findViewById(R.id.btn_camera_switch).setOnClickListener(btn_listener);
        view.findViewById(R.id.btn_camera_mode).setOnClickListener(btn_listener);
        view.findViewById(R.id.btn_camera_beauty).setOnClickListener(btn_listener);

        // Spins the shutter one full turn every 500 ms, repeating without end, for as long as
        // recording runs.
        animator = ObjectAnimator.ofFloat(btn_shutter, "rotation", 0f, 360f);
        animator.setDuration(500);
        animator.setRepeatCount(ValueAnimator.INFINITE);

        // The preview fills the screen width with a 3:4 width-to-height ratio; a 1080-pixel-wide
        // screen gives 1080 x 1440. Multiplying before dividing keeps precision: 1081 gives 4324 /
        // 3 = 1441 rather than 1081 / 3 * 4 = 1440.
        Point screenSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        MagicCameraView cameraView = view.findViewById(R.id.glsurfaceview_camera);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cameraView.getLayoutParams();
        params.width = screenSize.x;
        params.height = (screenSize.x * 4) / 3;
        cameraView.setLayoutParams(params);
    }


    private FilterAdapter.onFilterChangeListener onFilterChangeListener = new FilterAdapter.onFilterChangeListener() {

        @Override
        public void onFilterChanged(MagicFilterType filterType) {
            magicEngine.setFilter(filterType);
        }
    };

    private View.OnClickListener btn_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_camera_shutter:
                    // Storage is asked with the app's storage request code: a view id is over
                    // the 16 bits a request code may use. The permission result repeats the
                    // shutter action once access is granted.
                    if(PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_DENIED){
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PermissionsUtility.STORAGE_REQUEST_CODE);
                    }else {
                        // With access already granted, the shutter acts at once: photo mode saves
                        // a picture, and video mode toggles recording.
                        if (mode == MODE_PIC) {
                            takePhoto();
                        } else {
                            takeVideo();
                        }
                    }
                    break;
                case R.id.btn_camera_switch:
                    magicEngine.switchCamera();
                    break;
                case R.id.btn_camera_mode:
                    // The mode stays while a recording runs, so the shutter can still stop it.
                    if (!isRecording)
                        mode = mode == MODE_PIC ? MODE_VIDEO : MODE_PIC;
                    break;
            }
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs the shutter action for the current mode, as the shutter click would; only a result
        // holding exactly one denied entry is passed on to the default handling.
        if(grantResults.length != 1
                || grantResults[0] == PackageManager.PERMISSION_GRANTED){
            if (mode == MODE_PIC) {
                takePhoto();
            } else {
                takeVideo();
            }
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void takePhoto() {
        // The engine writes the picture to a new output file and reports its path to onSaved.
        magicEngine.savePicture(ImageUtility.getInstance().getOutputMediaFile(getActivity()), new SavePictureTask.OnPictureSaveListener() {
            @Override
            public void onSaved(String result) {
                final FileImage fileImage = new FileImage(FileImage.TYPE_PHOTO, "photo", result, result.length());
                // The path is only recorded when the host's adapter exists; a missing list is
                // created first so the size check can run.
                if (((GalleryActivity) getActivity()).fileImageAdapter != null) {

                    if (((GalleryActivity) getActivity()).fileImageAdapter.paths == null)
                        ((GalleryActivity) getActivity()).fileImageAdapter.paths = new ArrayList<FileImage>();

                    // Below the limit, the photo joins the selection. For example, with
                    // maxSelectionPhotos 5 and four items selected it becomes the fifth, while a
                    // sixth photo is deleted from disk and a snackbar names the limit.
                    if (((GalleryActivity) getActivity()).fileImageAdapter == null
                            || ((GalleryActivity) getActivity()).fileImageAdapter.paths == null
                            || ((GalleryActivity) getActivity()).fileImageAdapter.paths.size() < ((GalleryActivity) getActivity()).maxSelectionPhotos) {
                        ((GalleryActivity) getActivity()).fileImageAdapter.paths.add(fileImage);

                        // The refresh is posted to the main thread, so it touches views there
                        // whatever thread delivers the save callback.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((GalleryActivity) getActivity()).setSelected();
                                ((GalleryActivity) getActivity()).changeValue();
                            }
                        });
                    } else {
                        File f = new File(result);
                        if (f.exists())
                            f.delete();

                        AppUtilityMethods.getInstance().showSnackBar(btn_shutter, String.format(getString(R.string.you_cannot_select_more_than_this), ((GalleryActivity) getActivity()).maxSelectionPhotos));
                    }
                }
            }
        });
    }

    /**
     * Acts only in multi-select mode. An empty selection asks the user to pick images; at least
     * exactSelectionPhotos items return their paths as a "selected_images" string list with
     * RESULT_OK and close the host; fewer show the required count. Example: with
     * exactSelectionPhotos 3, two items show the count message, and three or more finish.
     */
    public void onDoneClick() {

        if (((GalleryActivity) getActivity()).isMultiSelect) {

            if (((GalleryActivity) getActivity()).fileImageAdapter == null
                    || ((GalleryActivity) getActivity()).fileImageAdapter.paths == null
                    || ((GalleryActivity) getActivity()).fileImageAdapter.paths.size() == 0) {
                AppUtilityMethods.getInstance().showSnackBar(btn_shutter, getString(R.string.select_images));
            } else if (((GalleryActivity) getActivity()).fileImageAdapter != null
                    && ((GalleryActivity) getActivity()).fileImageAdapter.paths != null
                    && ((GalleryActivity) getActivity()).fileImageAdapter.paths.size() >= ((GalleryActivity) getActivity()).exactSelectionPhotos) {
                Intent result = new Intent();
                Bundle bundle = new Bundle();
                ArrayList<String> paths = new ArrayList<String>();
                for (int i = 0; i < ((GalleryActivity) getActivity()).fileImageAdapter.paths.size(); i++) {
                    paths.add(((GalleryActivity) getActivity()).fileImageAdapter.paths.get(i).path);
                }
                bundle.putStringArrayList("selected_images", paths);
                result.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK, result);
                getActivity().supportFinishAfterTransition();
            } else {
                AppUtilityMethods.getInstance().showSnackBar(btn_shutter, String.format(getString(R.string.select_count_images), ((GalleryActivity) getActivity()).exactSelectionPhotos));
            }
        }
    }

    /**
     * Back first clears the selection, unmarks each item and refreshes the host, and keeps the
     * screen open; only a back press with nothing selected closes the host.
     */
    public void onBackPressed() {
        if (((GalleryActivity) getActivity()).fileImageAdapter != null
                && ((GalleryActivity) getActivity()).fileImageAdapter.paths != null
                && ((GalleryActivity) getActivity()).fileImageAdapter.paths.size() > 0) {

            for (int i = 0; i < ((GalleryActivity) getActivity()).fileImageAdapter.paths.size(); i++) {
                ((GalleryActivity) getActivity()).fileImageAdapter.paths.get(i).isSelected = false;
            }
            ((GalleryActivity) getActivity()).fileImageAdapter.paths.clear();
            ((GalleryActivity) getActivity()).setSelected();
            ((GalleryActivity) getActivity()).changeValue();

        } else
            getActivity().supportFinishAfterTransition();
    }

    /**
     * Each call flips between starting and stopping. The shutter spin starts with recording, and
     * end() stops it when recording stops. isRecording is flipped after the engine call, so it
     * records which of the two calls ran last.
     */
    private void takeVideo() {
        if (isRecording) {
            animator.end();
            magicEngine.stopRecord();
        } else {
            animator.start();
            magicEngine.startRecord();
        }
        isRecording = !isRecording;
    }
}
