/*
 * Walks the create flow under Robolectric: the frame list in SubActivity, the camera and storage
 * permission requests, and the multi-select GalleryActivity with its buckets, selection strip,
 * counter and camera tab. It ends with the chosen photos handed to the editor. A content provider
 * under the media authority answers the gallery's query with fixed rows, built in setUp from PNGs
 * in the cache directory plus one missing file and one empty file. Tests build activities
 * themselves, read the next started intent past permission dialogs, and return results through
 * receiveResult or onActivityResult. Helpers idle the main looper after clicks and while awaiting
 * background loads.
 */
package com.ZensaLio.PhotoFuniaFun;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZensaLio.PhotoFuniaFun.adapter.CustomImageSelectBucketAdapter;
import com.ZensaLio.PhotoFuniaFun.adapter.FramesListFromServerAdapter;
import com.ZensaLio.PhotoFuniaFun.model.FileImage;
import com.ZensaLio.PhotoFuniaFun.model.LayoutDefinition;
import com.ZensaLio.PhotoFuniaFun.ui.FramesListFromServerFrag;
import com.ZensaLio.PhotoFuniaFun.ui.GalleryActivity;
import com.ZensaLio.PhotoFuniaFun.ui.Homefragment;
import com.ZensaLio.PhotoFuniaFun.ui.PhotoMagezineFrag;
import com.ZensaLio.PhotoFuniaFun.ui.SubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Pick a frame, then photos from the MediaStore buckets or the camera tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickFrameAndPhotosTest {
    static final String CAMERA = Manifest.permission.CAMERA, WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE,
            READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * The results arrays passed to onRequestPermissionsResult: 0 means granted and -1 denied.
     */
    static final int[] GRANTED = {0}, DENIED = {-1};
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Paths of the three real photos, set in setUp.
     */
    String a, b, c;

    /** The device's MediaStore: rows in PhotosFragment's projection, sorted by bucket_id. */
    public static class Media extends ContentProvider {
        /**
         * Static rows returned by every query whatever its URI, selection or order; a test may
         * replace them before the gallery loads.
         */
        static Object[][] rows = {};
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] sa, String o) {
            // The cursor's columns are the caller's projection, so each row must give its values
            // in that projection's order.
            MatrixCursor cursor = new MatrixCursor(p);
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] sa) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] sa) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // All three permissions start granted; tests that need a refusal deny them again.
        shadowOf(app).grantPermissions(CAMERA, WRITE, READ);
        File dir = new File(app.getCacheDir(), "DCIM");
        dir.mkdirs();
        a = photo(dir, "a.png"); b = photo(dir, "b.png"); c = photo(dir, "c.png");
        // An empty file, so its row gets size 0.
        String empty = dir + "/e.png";
        new File(empty).createNewFile();
        // Camera: a, b; Screens: c, a row whose file is gone, a row of size 0.
        Media.rows = new Object[][]{row(1, a, "Camera", 1), row(2, b, "Camera", 1), row(3, c, "Screens", 2),
                row(4, dir + "/gone.png", "Screens", 2), row(5, empty, "Screens", 2)};
        // Registers the provider under the 'media' authority used by MediaStore URIs, so the
        // gallery's query reaches it.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    @Test
    public void createPicksFrameThenGalleryStarts() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // The home fragment is tagged with its class name; its create button starts the frame
        // list.
        main.getSupportFragmentManager().findFragmentByTag(Homefragment.class.getName()).getView()
                .findViewById(R.id.btnCreate).performClick();
        Intent toFrames = started(main);
        assertEquals(FramesListFromServerFrag.class.getName(), toFrames.getAction());
        SubActivity sub = start(SubActivity.class, toFrames);
        RecyclerView grid = sub.findViewById(R.id.recyclerView);
        FramesListFromServerAdapter adapter = (FramesListFromServerAdapter) grid.getAdapter();
        // The 20 bundled layouts.
        assertEquals(20, adapter.getItemCount());
        // Waits until the first cell's image has loaded as a bitmap before the screenshot.
        await(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.imgFrame)).getDrawable() instanceof BitmapDrawable);
        Screens.save(sub, "3-frames");

        LayoutDefinition first = adapter.layoutDefinitions.get(0);
        // Tapping a cell finishes SubActivity with the layout's frame count and id in the result.
        grid.getChildAt(0).performClick();
        assertTrue(sub.isFinishing());
        Intent frame = shadowOf(sub).getResultIntent();
        assertEquals((int) first.framesCount, frame.getIntExtra("FrameCount", -1));
        assertEquals((int) first.layoutID, frame.getIntExtra("ID", -1));
        // Given the frame result, home opens the gallery in multi-select mode with the cap set to
        // the layout's frame count.
        shadowOf(main).receiveResult(toFrames, Activity.RESULT_OK, frame);
        Intent toGallery = started(main);
        assertEquals(GalleryActivity.class.getName(), toGallery.getComponent().getClassName());
        assertTrue(toGallery.getBooleanExtra("is_multi_select", false));
        assertEquals((int) first.framesCount, toGallery.getIntExtra("max_select_images", -1));
    }

    @Test
    public void createAsksCameraThenStorageAndGrantContinues() {
        // Camera and storage are refused so that each is asked for in turn.
        shadowOf(app).denyPermissions(CAMERA, WRITE);
        MainActivity main = start(MainActivity.class, null);
        // ACTION_CAMERA asks for the camera first (code 102), then for storage (code 101), and
        // starts the frame list only once both are held.
        main.checkPermission(MainActivity.ACTION_CAMERA);
        assertAsked(main, 102, CAMERA);
        // A denial starts nothing and does not go on to ask for storage.
        main.onRequestPermissionsResult(102, new String[]{CAMERA}, DENIED);
        assertNull(started(main));
        shadowOf(app).grantPermissions(CAMERA);
        main.onRequestPermissionsResult(102, new String[]{CAMERA}, GRANTED);
        assertAsked(main, 101, WRITE);
        assertNull(started(main));
        shadowOf(app).grantPermissions(WRITE);
        main.onRequestPermissionsResult(101, new String[]{WRITE}, GRANTED);
        assertEquals(FramesListFromServerFrag.class.getName(), started(main).getAction());
    }

    @Test
    public void galleryReturnsSelectedPhotosToEditor() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.checkPermission(MainActivity.ACTION_CAMERA);
        Intent toFrames = started(main);
        // A frame result with count 2 and id 7 opens the gallery with a cap of 2.
        shadowOf(main).receiveResult(toFrames, Activity.RESULT_OK, new Intent().putExtra("FrameCount", 2).putExtra("ID", 7));
        Intent toGallery = started(main);
        GalleryActivity gallery = start(GalleryActivity.class, toGallery);
        RecyclerView grid = photosGrid(gallery);
        // Position 1 opens the Camera bucket; its positions 0 and 1 then pick b and a in that
        // order.
        tap(grid, 1);
        tap(grid, 0);
        tap(grid, 1);
        assertEquals(2, strip(gallery).getChildCount());
        assertEquals("2 / 2", count(gallery));
        Screens.save(gallery, "4-gallery");
        // Done with the full count finishes the gallery; home, given its result, opens the editor
        // with the paths in pick order and layout id 7.
        done(gallery);
        assertTrue(gallery.isFinishing());
        shadowOf(main).receiveResult(toGallery, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        Intent toEditor = started(main);
        assertEquals(PhotoMagezineFrag.class.getName(), toEditor.getAction());
        assertEquals(Arrays.asList(b, a), toEditor.getStringArrayListExtra("selected_images"));
        assertEquals(7, toEditor.getIntExtra(MainActivity.LAYOUT_DEFN_ID, -1));
    }

    @Test
    public void photosGroupIntoBucketsAndSelectionKeepsItsRules() throws Exception {
        GalleryActivity gallery = gallery();
        RecyclerView grid = photosGrid(gallery);
        CustomImageSelectBucketAdapter buckets = (CustomImageSelectBucketAdapter) grid.getAdapter();
        // Screens counts only c because the rows for the missing and the empty file are left out;
        // Screens is listed before Camera, whose files are b then a.
        assertEquals(2, buckets.getItemCount());
        assertEquals("Screens", buckets.galleryBuckets.get(0).folderName);
        assertEquals(1, buckets.galleryBuckets.get(0).countItem);
        assertEquals("Camera", buckets.galleryBuckets.get(1).folderName);
        assertEquals(Arrays.asList(b, a), paths(buckets.galleryBuckets.get(1).files));

        // Done with no photos, and then with 1 of 2, shows a snackbar and keeps the gallery open.
        done(gallery);
        assertEquals("Please select images", snack(gallery));
        tap(grid, 1);
        tap(grid, 0);
        assertEquals("1 / 2", count(gallery));
        // view_alpha marks a picked cell by being VISIBLE.
        assertEquals(View.VISIBLE, mark(grid, 0));
        done(gallery);
        assertEquals("Please select 2 images", snack(gallery));
        assertFalse(gallery.isFinishing());

        // This picks a, filling the cap; back then returns to the very same bucket adapter.
        tap(grid, 1);
        back(gallery);
        assertSame(buckets, grid.getAdapter());
        // Opens Screens and tries c, which is over the cap and is refused.
        tap(grid, 0);
        tap(grid, 0);
        assertEquals("You cannot select more than 2 images", snack(gallery));
        // The selection is unchanged and c stays unmarked.
        assertEquals(Arrays.asList(b, a), paths(gallery.fileImageAdapter.paths));
        assertEquals(View.INVISIBLE, mark(grid, 0));

        // Clicking a strip item removes it: b goes, a stays, and the counter drops to 1 / 2.
        click(strip(gallery).getChildAt(0));
        assertEquals(Arrays.asList(a), paths(gallery.fileImageAdapter.paths));
        assertEquals(1, strip(gallery).getChildCount());
        assertEquals("1 / 2", count(gallery));
        // Reopening Camera shows b at position 0 unmarked and a at position 1 still marked.
        back(gallery);
        tap(grid, 1);
        assertEquals(View.INVISIBLE, mark(grid, 0));
        assertEquals(View.VISIBLE, mark(grid, 1));
        // Back: from a bucket to the buckets, then clears the selection, then closes.
        FileImage picked = gallery.fileImageAdapter.paths.get(0);
        back(gallery);
        back(gallery);
        assertTrue(gallery.fileImageAdapter.paths.isEmpty());
        // Clearing also resets isSelected on the FileImage object itself, not only the list.
        assertFalse(picked.isSelected);
        assertEquals(0, strip(gallery).getChildCount());
        assertEquals("0 / 2", count(gallery));
        assertFalse(gallery.isFinishing());
        back(gallery);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void cameraTabShotsJoinSelectionUpToCap() throws Exception {
        // No media rows, so the photos tab shows its no-items text.
        Media.rows = new Object[0][];
        GalleryActivity gallery = gallery();
        View noItems = photos(gallery).findViewById(R.id.txtNoItems);
        await(() -> noItems.getVisibility() == View.VISIBLE);
        ((ViewPager) gallery.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        idle();
        View shutter = gallery.findViewById(R.id.btn_camera_shutter), mode = gallery.findViewById(R.id.btn_camera_mode);
        // With storage refused, the shutter asks for it with code 101 and adds no picture.
        shadowOf(app).denyPermissions(WRITE);
        click(shutter);
        assertAsked(gallery, 101, WRITE);
        assertEquals(0, strip(gallery).getChildCount());
        shadowOf(app).grantPermissions(WRITE);
        // The activity hands permission results to the camera tab, which then takes the picture.
        gallery.onRequestPermissionsResult(101, new String[]{WRITE}, GRANTED);
        idle();
        // The granted result makes the camera tab take one picture, which joins the strip.
        assertEquals(1, strip(gallery).getChildCount());
        // In video mode the shutter starts and stops a recording (it spins meanwhile), no picture;
        // the mode stays while it records.
        click(mode);
        click(shutter);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // A rotation other than 0 shows the shutter spinning while the recording runs.
        assertNotEquals(0f, shutter.getRotation());
        click(mode);
        click(shutter);
        // Stopping the recording adds nothing to the strip.
        assertEquals(1, strip(gallery).getChildCount());
        // Back in photo mode, a second picture fills the cap of 2.
        click(mode);
        Thread.sleep(5); // pictures are named by the millisecond
        click(shutter);
        List<String> shots = paths(gallery.fileImageAdapter.paths);
        assertEquals(2, shots.size());
        assertEquals(2, strip(gallery).getChildCount());
        assertEquals("2 / 2", count(gallery));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        Thread.sleep(5);
        // A third shot over the cap shows the limit snackbar, leaves only two files in the
        // pictures folder and keeps the selection as it was.
        click(shutter);
        assertEquals("You cannot select more than 2 images", snack(gallery));
        assertEquals(2, pictures.list().length);
        assertEquals(shots, paths(gallery.fileImageAdapter.paths));
        done(gallery);
        assertTrue(gallery.isFinishing());
        // Done returns the two shot paths as selected_images.
        assertEquals(shots, shadowOf(gallery).getResultIntent().getStringArrayListExtra("selected_images"));
    }

    @Test
    public void flowGoesOnWhenResultsReachAMainActivityMadeAfresh() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // With every permission held, this starts the frame list at once.
        first.get().checkPermission(MainActivity.ACTION_CAMERA);
        // The process is killed while the frame list, then the picker, is open: only the saved
        // state is left.
        ActivityController<MainActivity> second = afresh(first);
        // The restored activity acts on the frame result and opens the gallery.
        second.get().onActivityResult(MainActivity.FRAME_SELECT, Activity.RESULT_OK, new Intent().putExtra("FrameCount", 2).putExtra("ID", 7));
        assertEquals(GalleryActivity.class.getName(), started(second.get()).getComponent().getClassName());
        MainActivity main = afresh(second).get();
        // 501 is the request code of the gallery result; the activity, restored a second time,
        // still has layout id 7 and opens the editor with it.
        main.onActivityResult(501, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_images", new ArrayList<>(Arrays.asList(a, b))));
        Intent toEditor = started(main);
        assertEquals(PhotoMagezineFrag.class.getName(), toEditor.getAction());
        assertEquals(7, toEditor.getIntExtra(MainActivity.LAYOUT_DEFN_ID, -1));
    }

    static ActivityController<MainActivity> afresh(ActivityController<MainActivity> old) {
        Bundle state = new Bundle();
        // Saves the old activity's state and clears the static MainActivity.action, as a new
        // process would start without it, then builds a new activity from the saved bundle.
        old.saveInstanceState(state);
        MainActivity.action = null;
        return Robolectric.buildActivity(MainActivity.class).setup(state);
    }

    @Test
    public void frameGridIsFilledAgainWhenItsViewIsMadeAgain() {
        Intent intent = new Intent(app, SubActivity.class).setAction(FramesListFromServerFrag.class.getName())
                .putExtras(FramesListFromServerFrag.getBundle("Tree Collage"));
        SubActivity sub = start(SubActivity.class, intent);
        Fragment frames = sub.getSupportFragmentManager().findFragmentByTag(FramesListFromServerFrag.class.getName());
        // Detaching and reattaching destroys and recreates the fragment's view while keeping the
        // fragment, so the new grid must be filled again with the 20 layouts.
        sub.getSupportFragmentManager().beginTransaction().detach(frames).commitNow();
        sub.getSupportFragmentManager().beginTransaction().attach(frames).commitNow();
        RecyclerView grid = sub.findViewById(R.id.recyclerView);
        assertEquals(20, grid.getAdapter().getItemCount());
    }

    @Test
    public void mediaItemComesBackWholeFromAParcel() {
        // A music item whose size is 2048 bytes.
        FileImage song = new FileImage(FileImage.TYPE_MUSIC, 9, "song", 0, "/m.mp3", "Title", "/art.png", "Artist", 2048);
        song.duration = 61000;
        // 512 of 2048 bytes transferred gives 512 * 100 / 2048 = 25 percent, as checked below.
        song.transferedFileBytes = 512;
        song.totalFileBytes = 2048;
        Parcel parcel = Parcel.obtain();
        // The item is written, the parcel is rewound to position 0, and CREATOR reads it back;
        // size, duration and the music fields must all survive.
        song.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        FileImage back = FileImage.CREATOR.createFromParcel(parcel);
        assertEquals(song.getSize(), back.getSize());
        assertEquals(song.getDuration(), back.getDuration());
        assertEquals(Arrays.asList("Title", "/art.png", "Artist"), Arrays.asList(back.titleTrack, back.albumArt, back.artist));
        assertEquals(25, back.getPercentage());
    }

    @Test
    public void subActivityGalleryOpensPickerNowOrAfterGrant() {
        Intent intent = new Intent(app, SubActivity.class).setAction(FramesListFromServerFrag.class.getName())
                .putExtras(FramesListFromServerFrag.getBundle(null));
        SubActivity sub = start(SubActivity.class, intent);
        // With storage held, ACTION_GALLERY starts ACTION_PICK on external images at once.
        sub.checkPermission(SubActivity.ACTION_GALLERY);
        Intent pick = started(sub);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // With storage refused, the same call asks for it with code 101 and starts nothing.
        shadowOf(app).denyPermissions(WRITE);
        sub.checkPermission(SubActivity.ACTION_GALLERY);
        assertAsked(sub, 101, WRITE);
        assertNull(started(sub));
        // The shadow still denies WRITE here, so the picker is started on the strength of the
        // GRANTED results array.
        sub.onRequestPermissionsResult(101, new String[]{WRITE}, GRANTED);
        assertEquals(Intent.ACTION_PICK, started(sub).getAction());
    }

    GalleryActivity gallery() {
        // A multi-select gallery capped at 2 photos.
        Intent intent = new Intent(app, GalleryActivity.class).putExtra("is_multi_select", true).putExtra("max_select_images", 2);
        return start(GalleryActivity.class, intent);
    }

    RecyclerView photosGrid(GalleryActivity gallery) throws Exception {
        RecyclerView grid = photos(gallery).findViewById(R.id.recyclerView);
        // Waits for the background load: the adapter must be the bucket adapter and at least one
        // cell must be laid out.
        await(() -> grid.getAdapter() instanceof CustomImageSelectBucketAdapter && grid.getChildCount() > 0);
        return grid;
    }

    /** The photos tab's view: the pager adds that tab first. */
    static View photos(GalleryActivity gallery) {
        return gallery.getSupportFragmentManager().getFragments().get(0).getView();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Clicks the toolbar's done item through the shadow's menu.
     */
    static void done(Activity a) { shadowOf(a).clickMenuItem(R.id.action_done); }

    static RecyclerView strip(Activity a) { return a.findViewById(R.id.rvSelected); }

    static String count(Activity a) { return ((TextView) a.findViewById(R.id.txtCount)).getText().toString(); }

    static List<String> paths(List<FileImage> files) { return files.stream().map(f -> f.path).collect(Collectors.toList()); }

    /** The next activity started, passing over the permission requests. */
    static Intent started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Skips the intents recorded for permission dialogs, which carry the REQUEST_PERMISSIONS
        // action.
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()))
            next = shadowOf(activity).getNextStartedActivity();
        return next;
    }

    static void assertAsked(Activity activity, int code, String permission) {
        // Checks only the last request, which must hold exactly the one permission.
        assertEquals(code, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{permission}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    /** Clicks, then runs the main looper, where ButterKnife re-enables clicks. */
    static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    static void tap(RecyclerView grid, int i) { click(grid.getChildAt(i).findViewById(R.id.frame)); }

    /**
     * The visibility of a cell's view_alpha mark, VISIBLE when the cell is picked.
     */
    static int mark(RecyclerView grid, int i) { return grid.getChildAt(i).findViewById(R.id.view_alpha).getVisibility(); }

    static void back(Activity a) { a.onBackPressed(); idle(); }

    static void idle() { ShadowLooper.idleMainLooper(); }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 20 ms, about 4 seconds, then fails if the condition still does
        // not hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The text of the snackbar on screen. */
    static String snack(Activity activity) {
        // Half a second of main-looper time lets a posted snackbar appear before its text is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
    }

    static Object[] row(long id, String path, String folder, int bucket) {
        File f = new File(path);
        // Values follow the gallery's projection order; the size is the file's length, or 100 when
        // the file is missing, so that row differs from the empty file's row in existence, not
        // size.
        return new Object[]{id, f.getName(), 0L, path, folder, f.exists() ? f.length() : 100L, 8, 8, bucket};
    }

    static String photo(File dir, String name) throws Exception {
        File f = new File(dir, name);
        // An 8x8 bitmap filled with one opaque colour and saved as PNG.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }
}
