/*
 * Checks the album flow with native graphics. The album button asks for storage if it is not held,
 * then opens SubActivity on GalleryFragment listing the saved works, and tapping a work opens
 * DoneFragment for that file. Works are written through ImageUtility.saveBitmap as solid-colour
 * bitmaps, and the grid is verified by drawing each cell and reading its centre pixel. follow
 * reads the intent started last, builds that activity and, for the gallery, waits until its
 * background load has shown something.
 */
package com.ZensaLio.PhotoFuniaFun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ZensaLio.PhotoFuniaFun.adapter.CustomImageSelectAdapter;
import com.ZensaLio.PhotoFuniaFun.ui.DoneFragment;
import com.ZensaLio.PhotoFuniaFun.ui.GalleryFragment;
import com.ZensaLio.PhotoFuniaFun.ui.SubActivity;
import com.ZensaLio.PhotoFuniaFun.utility.ImageUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home's album button opens "my works", a grid of the saved works; a tap opens DoneFragment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWorksTest {

    /**
     * Builds the home activity and clicks the album button; what follows depends on whether
     * storage permission is held.
     */
    private static MainActivity clickAlbum() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnAlbum).performClick();
        return main;
    }

    /** Follows the started SubActivity to its fragment (the gallery: once its fetch is shown). */
    private static ActivityController<SubActivity> follow(Activity from, Class<?> fragment) throws Exception {
        // The intent must target SubActivity, with the fragment class name as its action.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(fragment.getName(), next.getAction());
        ActivityController<SubActivity> sub = Robolectric.buildActivity(SubActivity.class, next).setup();
        View v = view(sub.get(), fragment);
        // Only the gallery loads in the background; it is ready once its grid has an adapter or
        // its no-items text is visible.
        await(() -> fragment != GalleryFragment.class || ((RecyclerView) v.findViewById(R.id.recyclerView)).getAdapter() != null
                || v.findViewById(R.id.txtNoItems).getVisibility() == View.VISIBLE);
        return sub;
    }

    private static View view(SubActivity sub, Class<?> fragment) {
        // Fragments are found by the tag they are added under, their class name.
        return sub.getSupportFragmentManager().findFragmentByTag(fragment.getName()).getView();
    }

    /** Background work posts to the main looper: sleep briefly and idle it until cond holds. */
    private static void await(BooleanSupplier cond) throws Exception {
        // Stops after 5 seconds without failing, so a condition that never held is caught by the
        // assertions that follow.
        for (long end = System.currentTimeMillis() + 5000; !cond.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idle();
    }

    private static int centre(View v) {
        // Draws the view into an offscreen bitmap of its own size and returns the colour of the
        // middle pixel.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    private static void save(int color, String name) {
        // A 40x60 bitmap in one colour is saved as a finished work whose colour the grid should
        // show.
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ImageUtility.getInstance().saveBitmap(bitmap, name);
    }

    @Test
    public void albumShowsSavedWorksAndTapOpensDone() throws Exception {
        // Permission is granted first so the album button opens the gallery directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        save(Color.RED, "red");
        save(Color.BLUE, "blue");
        ActivityController<SubActivity> subC = follow(clickAlbum(), GalleryFragment.class);
        SubActivity sub = subC.get();
        assertEquals(sub.getString(R.string.myworks), sub.getSupportActionBar().getTitle().toString());
        View g = view(sub, GalleryFragment.class);
        RecyclerView rv = g.findViewById(R.id.recyclerView);
        assertEquals(View.GONE, g.findViewById(R.id.txtNoItems).getVisibility());
        // Two saved works give two cells.
        assertEquals(2, rv.getChildCount());
        ImageView c0 = rv.getChildAt(0).findViewById(R.id.image_view_image_select), c1 = rv.getChildAt(1).findViewById(R.id.image_view_image_select);
        // Each cell holds a ColorDrawable placeholder until Glide has loaded its file.
        await(() -> !(c0.getDrawable() instanceof ColorDrawable) && !(c1.getDrawable() instanceof ColorDrawable));
        centre(c0); // the first draw starts Glide's cross-fade from the black placeholder
        centre(c1);
        // One second lets the cross-fade finish so the centres show the works' own colours; a set
        // is compared because the order of the works is not checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(new HashSet<>(Arrays.asList(Color.RED, Color.BLUE)), new HashSet<>(Arrays.asList(centre(c0), centre(c1))));
        Screens.save(sub, "7-my-works");

        // The path behind cell 1 is read from the adapter so the tap can be matched to
        // DoneFragment's argument.
        String tapped = ((CustomImageSelectAdapter) rv.getAdapter()).fileInMemories.get(1).path;
        rv.getChildAt(1).findViewById(R.id.frame).performClick();
        SubActivity done = follow(sub, DoneFragment.class).get();
        DoneFragment doneFrag = (DoneFragment) done.getSupportFragmentManager().findFragmentByTag(DoneFragment.class.getName());
        assertEquals(tapped, doneFrag.getArguments().getString("frameLayout"));
        // Deleting in DoneFragment removes the file itself from storage.
        doneFrag.delete();
        assertFalse(new File(tapped).exists());
        subC.pause().resume(); // back in the grid, the deleted work is gone
        // The count is read from the adapter after the resume, which has dropped the deleted file.
        assertEquals(1, rv.getAdapter().getItemCount());

        // Back from the gallery finishes SubActivity.
        sub.onBackPressed();
        assertTrue(sub.isFinishing());
    }

    @Test
    public void storageIsAskedFirstThenEmptyFolderShowsNoItems() throws Exception {
        MainActivity main = clickAlbum();
        // Without the permission the click asks for WRITE_EXTERNAL_STORAGE with code 101, and the
        // permission dialog's intent is the only activity started.
        PermissionsRequest req = shadowOf(main).getLastRequestedPermission();
        assertEquals(101, req.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, req.requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // 0 in the results array means granted; the handler then goes on to open the gallery.
        main.onRequestPermissionsResult(101, req.requestedPermissions, new int[]{0});
        View g = view(follow(main, GalleryFragment.class).get(), GalleryFragment.class);
        // An empty folder shows the no-items text and hides the grid.
        assertEquals(View.VISIBLE, g.findViewById(R.id.txtNoItems).getVisibility());
        assertEquals(View.GONE, g.findViewById(R.id.recyclerView).getVisibility());
    }
}
