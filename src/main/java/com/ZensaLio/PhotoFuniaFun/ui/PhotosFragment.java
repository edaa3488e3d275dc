/*
 * Lists the device's photos from the media store, groups them into folder buckets, and shows
 * either a two-column grid of buckets or a four-column grid of one bucket's photos in the same
 * RecyclerView. fetchFromCursor fills photos and rebuilds galleryBuckets. fetchCompleted then
 * shows the bucket grid, and tapping a bucket calls setImagesAdapter to swap in the photo adapter.
 * That photo adapter and its selection list, paths, live on the host GalleryActivity, which is
 * refreshed through setSelected and changeValue after each change. onDoneClick returns the
 * selected paths. onBackPressed steps from photos back to buckets, then clears the selection, and
 * only then finishes. The host activity is cast to GalleryActivity throughout, so it must be one.
 */
package com.ZensaLio.PhotoFuniaFun.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZensaLio.PhotoFuniaFun.R;
import com.ZensaLio.PhotoFuniaFun.adapter.CustomImageSelectAdapter;
import com.ZensaLio.PhotoFuniaFun.adapter.CustomImageSelectBucketAdapter;
import com.ZensaLio.PhotoFuniaFun.baseclass.FilesBaseFragment;
import com.ZensaLio.PhotoFuniaFun.model.FileImage;
import com.ZensaLio.PhotoFuniaFun.model.GalleryBucket;
import com.seu.magicfilter.utils.ICallBack;

import java.io.File;
import java.util.ArrayList;

public class PhotosFragment
        extends FilesBaseFragment {
    /**
     * Holds the rows from the last completed cursor scan. The list is reused and refilled in place
     * rather than replaced.
     */
    public ArrayList<FileImage> photos;
    /**
     * Both layout managers are built once per view. Two columns are used for buckets and four for
     * photos.
     */
    private GridLayoutManager gridLayoutManager2Span;
    private GridLayoutManager gridLayoutManager4Span;
    private ArrayList<GalleryBucket> galleryBuckets;
    /**
     * fetchFromCursor reads columns by index into this array and sorts by index 8, bucket_id.
     * Reordering the entries changes which value lands in which FileImage field.
     */
    private final String[] projection = new String[]{"_id", "_display_name", "datetaken",
            "_data", "bucket_display_name", "_size", "width", "height", "bucket_id"};

    /**
     * These two values are copied from the host activity in onCreate, so they stay fixed for the
     * fragment's lifetime.
     */
    private boolean isMultiSelect;
    private int maxSelectionPhotos;
    private PhotosFragment.OperationListener operationListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // GalleryActivity.
        this.isMultiSelect = ((GalleryActivity) getActivity()).isMultiSelect;
        this.maxSelectionPhotos = ((GalleryActivity) getActivity()).maxSelectionPhotos;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.gridLayoutManager2Span = new GridLayoutManager(getActivity(), 2);
        this.gridLayoutManager4Span = new GridLayoutManager(getActivity(), 4);
        // A bucket adapter that survived a view recreation is attached again to the new
        // RecyclerView.
        if (this.adapter != null) {
            this.recyclerView.setAdapter(this.adapter);
        }

        // Each new view installs a fresh, empty photo adapter on the activity. setImagesAdapter
        // later reuses it by swapping its list instead of building another.
        setFileImageAdapter(new ArrayList<FileImage>());
    }

    /**
     * Builds the photo adapter on the activity. The callback runs once per tapped photo, after
     * which the activity's selection display is refreshed.
     */
    private void setFileImageAdapter(final ArrayList<FileImage> files) {
        ((GalleryActivity) getActivity()).fileImageAdapter = new CustomImageSelectAdapter(getActivity(), files, new ICallBack() {
            @Override
            public void onComplete(Object object) {
                FileImage fileInMemory = (FileImage) object;
                ((GalleryActivity) PhotosFragment.this.getActivity()).setSelected();
                ((GalleryActivity) PhotosFragment.this.getActivity()).changeValue();
                // In multi-select mode, a limit of one ends the pick on the first tap. With larger
                // limits the user confirms through onDoneClick.
                if (PhotosFragment.this.isMultiSelect) {
                    // A single-photo pick finishes as soon as the photo is chosen
                    if (PhotosFragment.this.maxSelectionPhotos == 1) {
                        PhotosFragment.this.onDoneClick();
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pos", PhotosFragment.this.getPos(files, fileInMemory));
                    bundle.putParcelableArrayList("list", files);
                }
            }
        }, this.isMultiSelect);
    }

    /**
     * Scans linearly and matches by path string, not object identity. A photo that is not found
     * returns 0, which is the same as the first item; for example, a path absent from a 3-item
     * list yields 0.
     */
    private int getPos(ArrayList<FileImage> files, FileImage fileImage) {
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).path.equals(fileImage.path)) {
                return i;
            }
        }
        return 0;
    }

    private void setImagesAdapter(ArrayList<FileImage> files) {
        // A null or empty bucket shows the no-items text instead of the grid.
        if ((files != null) && (files.size() > 0)) {
            this.txtNoItems.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
            // Switches to four columns for the photos of the chosen bucket.
            this.recyclerView.setLayoutManager(this.gridLayoutManager4Span);
            if (((GalleryActivity) getActivity()).fileImageAdapter == null) {
                setFileImageAdapter(files);
            } else {
                ((GalleryActivity) getActivity()).fileImageAdapter.fileInMemories = files;
            }
            ((GalleryActivity) getActivity()).fileImageAdapter.stopAnimation = false;
            // Once the photo adapter is current, onBackPressed treats the screen as the photo
            // level.
            this.recyclerView.setAdapter(((GalleryActivity) getActivity()).fileImageAdapter);
        } else {
            this.txtNoItems.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Whether the bucket grid is shown is decided from photos, not from galleryBuckets. Both are
     * refreshed together by fetchFromCursor.
     */
    @Override
    protected void fetchCompleted() {
        if ((this.photos != null) && (this.photos.size() > 0)) {
            this.txtNoItems.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
            this.recyclerView.setLayoutManager(this.gridLayoutManager2Span);
            if (this.adapter == null) {
                // The bucket adapter is created once. Later calls only hand it the current bucket
                // list.
                this.adapter = new CustomImageSelectBucketAdapter(getActivity(), this.galleryBuckets, new ICallBack() {
                    @Override
                    public void onComplete(Object object) {
                        GalleryBucket galleryBucket = (GalleryBucket) object;
                        // Tapping a bucket replaces the grid with that bucket's photos.
                        PhotosFragment.this.setImagesAdapter(galleryBucket.files);
                    }
                });
            } else {
                this.adapter.galleryBuckets = this.galleryBuckets;
            }
            this.recyclerView.setAdapter(this.adapter);
        } else {
            this.txtNoItems.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the fragment with the given text stored under the "msg" argument.
     */
    public static PhotosFragment newInstance(String text) {
        PhotosFragment f = new PhotosFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    // Groups consecutive photos of the same folder into buckets
    public void refreshItems(ArrayList<FileImage> fileInMemories) {
        // The list is cleared in place, so an adapter that already holds this same list sees the
        // new buckets.
        if (this.galleryBuckets == null) {
            this.galleryBuckets = new ArrayList<GalleryBucket>();
        } else {
            this.galleryBuckets.clear();
        }

        String lastHeader = "";

        int countItem = 0;

        ArrayList<FileImage> files = null;
        GalleryBucket headerLineItem = null;
        for (int i = 0; i < fileInMemories.size(); i++) {
            String header = fileInMemories.get(i).folderName;
            // Only adjacent rows merge into one bucket. For example, folders A, A, B, A give three
            // buckets: A with 2, B with 1, and A with 1.
            if (!TextUtils.equals(lastHeader, header)) {
                // Before a new bucket is opened, the finished one receives its file list and
                // count.
                if (headerLineItem != null) {
                    headerLineItem.files = files;
                    headerLineItem.countItem = countItem;
                }
                lastHeader = header;
                // The bucket's cover image is the path of its first file in scan order.
                headerLineItem = new GalleryBucket(lastHeader, fileInMemories.get(i).path);
                this.galleryBuckets.add(headerLineItem);
                countItem = 0;
                files = new ArrayList<FileImage>();
            }
            countItem++;
            files.add(fileInMemories.get(i));
        }

        // Closes the last bucket. An empty input leaves galleryBuckets empty and this block is
        // skipped.
        if (headerLineItem != null) {
            headerLineItem.files = files;
            headerLineItem.countItem = countItem;
        }
    }

    @Override
    protected void fetchFromCursor() {
        // Rows are sorted by bucket_id ascending, which keeps each folder's photos contiguous for
        // refreshItems.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, projection[8]);

        if (cursor != null) {
            ArrayList<FileImage> temp = new ArrayList<FileImage>(cursor.getCount());

            // Walks from the last row to the first, so photos end up in descending bucket_id
            // order. For example, bucket ids 1, 1, 2 are read as 2, 1, 1.
            if (cursor.moveToLast()) {
                do {
                    // Thread.interrupted also clears the interrupt flag. On this early exit,
                    // photos and galleryBuckets keep their previous contents.
                    if (Thread.interrupted()) {
                        cursor.close();
                        return;
                    }

                    long id = cursor.getLong(cursor.getColumnIndex(this.projection[0]));
                    String name = cursor.getString(cursor.getColumnIndex(this.projection[1]));
                    long createdDate = cursor.getLong(cursor.getColumnIndex(this.projection[2]));
                    String path = cursor.getString(cursor.getColumnIndex(this.projection[3]));
                    String folderName = cursor.getString(cursor.getColumnIndex(this.projection[4]));
                    long sizeInBytes = cursor.getLong(cursor.getColumnIndex(this.projection[5]));
                    int width = cursor.getInt(cursor.getColumnIndex(this.projection[6]));
                    int height = cursor.getInt(cursor.getColumnIndex(this.projection[7]));
                    int bucketId = cursor.getInt(cursor.getColumnIndex(this.projection[8]));

                    // Skips rows whose file no longer exists on disk or whose recorded size is
                    // zero.
                    if ((new File(path).exists()) && (sizeInBytes != 0L)) {
                        temp.add(new FileImage(FileImage.TYPE_PHOTO, id, name, createdDate, path, folderName, 0L, sizeInBytes, width, height, bucketId));
                    }

                } while (cursor.moveToPrevious());
            }

            cursor.close();

            // Refilled only after the scan finishes, so an interrupted scan never leaves a
            // half-filled list.
            if (this.photos == null) {
                this.photos = new ArrayList<FileImage>();
            }
            this.photos.clear();
            this.photos.addAll(temp);

            refreshItems(this.photos);
        }
    }

    /**
     * Acts only in multi-select mode. It needs at least one selection and at least
     * exactSelectionPhotos of them; otherwise it shows a message. On success it returns the paths
     * under "selected_images" with RESULT_OK.
     */
    public void onDoneClick() {
        if (this.isMultiSelect) {
            if ((((GalleryActivity) getActivity()).fileImageAdapter != null) && (((GalleryActivity) getActivity()).fileImageAdapter.paths != null) && (((GalleryActivity) getActivity()).fileImageAdapter.paths.size() != 0)) {
                if ((((GalleryActivity) getActivity()).fileImageAdapter != null) && (((GalleryActivity) getActivity()).fileImageAdapter.paths != null) && (((GalleryActivity) getActivity()).fileImageAdapter.paths.size() >= ((GalleryActivity) getActivity()).exactSelectionPhotos)) {
                    Intent result = new Intent();
                    Bundle bundle = new Bundle();
                    ArrayList<String> paths = new ArrayList<String>();
                    // Copies the path strings in the order the items were selected.
                    for (int i = 0; i < ((GalleryActivity) getActivity()).fileImageAdapter.paths.size(); i++) {
                        paths.add(((GalleryActivity) getActivity()).fileImageAdapter.paths.get(i).path);
                    }
                    bundle.putStringArrayList("selected_images", paths);
                    result.putExtras(bundle);
                    getActivity().setResult(Activity.RESULT_OK, result);
                    // The result is delivered with RESULT_OK and the activity closes with any
                    // shared-element transition.
                    getActivity().supportFinishAfterTransition();
                } else {
                    // The message is formatted with the required count taken from
                    // exactSelectionPhotos.
                    appUtilityMethods.showSnackBar(this.recyclerView, String.format(getString(R.string.select_count_images), ((GalleryActivity) getActivity()).exactSelectionPhotos));
                }
            } else {
                appUtilityMethods.showSnackBar(this.recyclerView, getString(R.string.select_images));
            }
        }
    }

    /**
     * Back works in three levels: from photos it returns to the bucket grid, from buckets with a
     * selection it clears that selection, and otherwise it closes the activity.
     */
    public void onBackPressed() {
        if (this.recyclerView.getAdapter() == ((GalleryActivity) getActivity()).fileImageAdapter) {
            fetchCompleted();
        } else if ((this.recyclerView.getAdapter() == this.adapter) &&
                (((GalleryActivity) getActivity()).fileImageAdapter != null) && (((GalleryActivity) getActivity()).fileImageAdapter.paths != null) && (((GalleryActivity) getActivity()).fileImageAdapter.paths.size() > 0)) {
            // Each item is unmarked before the list is cleared, so its isSelected flag does not
            // stay true after it leaves the selection.
            for (int i = 0; i < ((GalleryActivity) getActivity()).fileImageAdapter.paths.size(); i++) {
                ((GalleryActivity) getActivity()).fileImageAdapter.paths.get(i).isSelected = false;
            }
            ((GalleryActivity) getActivity()).fileImageAdapter.paths.clear();
            ((GalleryActivity) getActivity()).setSelected();
            ((GalleryActivity) getActivity()).changeValue();
        } else {
            getActivity().supportFinishAfterTransition();
        }
    }

    public void setOperationListener(PhotosFragment.OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public interface OperationListener {
        void onClick();
    }
}
