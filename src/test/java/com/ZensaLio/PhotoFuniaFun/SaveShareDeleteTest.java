/*
 * Drives the collage editor and the share screen under Robolectric with native graphics, checking
 * what the done action writes and where it leads. The editor tests open SubActivity with the
 * editor fragment's action and one red PNG from the cache dir, invoke the done menu item, then
 * either follow the started intent into the share screen or read the capture handed back through
 * BaseActivity.selectedFrame. The share-screen tests save a small blue bitmap through ImageUtility
 * and open SubActivity with the DoneFragment action directly. Each UI step is followed by draining
 * the main looper so posted work has run before the assertions.
 */
package com.ZensaLio.PhotoFuniaFun;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZensaLio.PhotoFuniaFun.baseclass.BaseActivity;
import com.ZensaLio.PhotoFuniaFun.ui.BaseCollageFragment;
import com.ZensaLio.PhotoFuniaFun.ui.DoneFragment;
import com.ZensaLio.PhotoFuniaFun.ui.PhotoMagezineFrag;
import com.ZensaLio.PhotoFuniaFun.ui.SubActivity;
import com.ZensaLio.PhotoFuniaFun.utility.ImageUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Save the edited collage, share it, delete it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareDeleteTest {
    /**
     * The Robolectric application, used as the context for intents and cache files and for the
     * shadow package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs everything queued on the main looper up to the current fake clock; click and the open
     * helpers call it so posted layout and click work lands before any assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Compares two ARGB ints one byte at a time, blue first and alpha last, letting each channel
     * differ by up to 8 because PNG round trips and blending can shift channels slightly. Expected
     * 0xFFFB8C00 against 0xFFF88F05 passes, with channel gaps of 5, 3, 3 and 0. A channel off by 9
     * fails, and the message shows the actual colour in hex.
     */
    private static void assertColor(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8)
            assertEquals(Integer.toHexString(actual), expected >>> shift & 0xFF, actual >>> shift & 0xFF, 8);
    }

    /**
     * Opens SubActivity with the DoneFragment action and the bundle from DoneFragment.getBundle
     * for the path. visible() attaches the window so views get measured and laid out, and the
     * looper is then drained.
     */
    private SubActivity openDone(String path) {
        Intent intent = new Intent(app, SubActivity.class).setAction(DoneFragment.class.getName()).putExtras(DoneFragment.getBundle(path));
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().visible().get();
        idle();
        return activity;
    }

    /**
     * Saves a 40x30 solid blue bitmap through ImageUtility.saveBitmap under the name work and
     * returns the path it reports; the share and delete tests open this path.
     */
    private String savedWork() {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return ImageUtility.getInstance().saveBitmap(bitmap, "work");
    }

    /**
     * Drains the looper after the click so that any work the click posts, such as a started
     * activity or a snackbar, has happened before the caller asserts.
     */
    private void click(SubActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * The options menu is read from the toolbar view, so items are found and invoked there rather
     * than through the activity.
     */
    private static Menu menu(SubActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Looks up the design library's snackbar_text view under the decor view; returns null when no
     * snackbar is present.
     */
    private String snackbar(SubActivity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The editor on layout 1 with one red photo. */
    private SubActivity openEditor(boolean result) throws Exception {
        // The photo is written to a real 300x200 PNG in the cache dir because the editor takes
        // file paths in selected_images.
        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File photo = new File(app.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getAbsolutePath());
        // Layout 1 is passed through LAYOUT_DEFN_ID. The result flag decides what done does: true
        // hands the capture back, and false opens the share screen. The two done tests check each
        // case.
        Intent intent = new Intent(app, SubActivity.class).setAction(PhotoMagezineFrag.class.getName())
                .putStringArrayListExtra("selected_images", photos).putExtra(PhotoMagezineFrag.LAYOUT_DEFN_ID, 1)
                .putExtra("result", result);
        SubActivity editor = Robolectric.buildActivity(SubActivity.class, intent).setup().visible().get();
        idle();
        return editor;
    }

    @Test
    public void doneMenuSavesTheComposedCollageAndOpensShare() throws Exception {
        SubActivity editor = openEditor(false);
        // A text bubble and the first sticker are added so the capture holds frame, photo, bubble
        // and sticker.
        click(editor, R.id.text);
        click(editor, R.id.sticker);
        ((RecyclerView) editor.findViewById(R.id.rvSticker)).getChildAt(0).performClick();
        idle();
        View frameparent = editor.findViewById(R.id.frameparent);
        // The saved image must match frameparent's laid-out size, so the size is read before done
        // is pressed.
        int w = frameparent.getWidth(), h = frameparent.getHeight();
        Screens.save(editor, "5-editor");

        assertTrue(menu(editor).findItem(R.id.action_done).isVisible());
        // performIdentifierAction returns true only if the item was handled; here handling saves
        // the image and starts the share screen.
        assertTrue(menu(editor).performIdentifierAction(R.id.action_done, 0));
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DoneFragment.class.getName(), next.getAction());
        // The saved path travels in the frameLayout extra. The file must sit in the works folder
        // and must have been handed to the media scanner.
        String path = next.getStringExtra("frameLayout");
        File saved = new File(path);
        assertEquals(ImageUtility.getInstance().getWorksFolder(), saved.getParentFile());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        Bitmap image = BitmapFactory.decodeFile(path);
        assertEquals(w, image.getWidth());
        assertEquals(h, image.getHeight());
        // Layout 1 (600x600): frame colour at the edge, the photo in its slot, the sticker in the
        // middle over the bubble, and no edit handle at the sticker's corner.
        assertColor(0xFF00695C, image.getPixel(2, 2));
        // Points are given in the layout's 600-unit coordinates and scaled to the real size,
        // multiplying before dividing so integer division keeps precision. With w and h of 300,
        // (40,80) becomes (20,40).
        assertColor(Color.RED, image.getPixel(w * 40 / 600, h * 80 / 600));
        assertColor(0xFFFB8C00, image.getPixel(w / 2, h / 2));
        assertColor(Color.WHITE, image.getPixel(w / 2 - 32, h / 2 - 32));

        // The started intent is replayed into a new SubActivity, which shows the saved image once
        // loading finishes.
        SubActivity done = Robolectric.buildActivity(SubActivity.class, next).setup().visible().get();
        ImageView shown = done.findViewById(R.id.imageView);
        // Polls up to 50 times, 100 ms apart (about five seconds), while the view still holds a
        // ColorDrawable placeholder. Each round drains the looper so a finished load can be
        // delivered.
        for (int i = 0; i < 50 && shown.getDrawable() instanceof ColorDrawable; i++) {
            Thread.sleep(100);
            idle();
        }
        // Glide cross-fades from the placeholder: draw once, let the fade run, draw again.
        Bitmap shot = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
        shown.draw(new Canvas(shot));
        // Advances the fake clock one second so the fade completes before the second draw.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shown.draw(new Canvas(shot));
        // The centre must match the colour found at the capture's centre above, showing that the
        // share screen displays the saved file.
        assertColor(0xFFFB8C00, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));
        Screens.save(done, "6-share");
    }

    @Test
    public void doneAskedForAResultHandsTheCaptureBackThroughTheSelectedFrame() throws Exception {
        // selectedFrame is static and outlives a single test, so it is cleared first to prove that
        // this run sets it.
        BaseActivity.selectedFrame = null;
        SubActivity editor = openEditor(true);
        View frameparent = editor.findViewById(R.id.frameparent);
        assertTrue(menu(editor).performIdentifierAction(R.id.action_done, 0));
        // With result true, done sets RESULT_OK and finishes instead of starting another activity.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // The capture comes back as the bitmap of the static selectedFrame, at frameparent's
        // width.
        Bitmap capture = BaseActivity.selectedFrame.bitmap;
        assertEquals(frameparent.getWidth(), capture.getWidth());
        assertColor(Color.RED, capture.getPixel(capture.getWidth() * 40 / 600, capture.getHeight() * 80 / 600));
    }

    @Test
    public void trimKeepsEveryOpaqueColumnAndRow() {
        // The green block spans columns 10..89 and rows 5..44, which is 80x40 pixels. The trimmed
        // bitmap must be exactly that block, with its last pixel at (79,39).
        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        for (int x = 10; x <= 89; x++)
            for (int y = 5; y <= 44; y++)
                bitmap.setPixel(x, y, Color.GREEN);
        Bitmap trimmed = BaseCollageFragment.createTrimmedBitmap(bitmap);
        assertEquals(80, trimmed.getWidth());
        assertEquals(40, trimmed.getHeight());
        assertEquals(Color.GREEN, trimmed.getPixel(79, 39));
        // With nothing opaque there is nothing to trim.
        assertEquals(100, BaseCollageFragment.createTrimmedBitmap(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888)).getWidth());
    }

    @Test
    public void shareSendsTheImageToTheChooserAndTheThreeApps() {
        String path = savedWork();
        SubActivity activity = openDone(path);
        // Installing packages with these names in the shadow package manager gives the three app
        // buttons their targets. The loop variable app hides the field, hence this.app.
        for (String app : new String[]{"com.facebook.katana", "com.instagram.android", "com.whatsapp"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(this.app.getPackageManager()).installPackage(info);
        }
        // Buttons and expected packages pair by index. The plain share button sends without a
        // package, so index 0 expects null.
        int[] buttons = {R.id.share, R.id.shareFacebook, R.id.shareInsta, R.id.sharewhatsapp};
        String[] packages = {null, "com.facebook.katana", "com.instagram.android", "com.whatsapp"};
        for (int i = 0; i < buttons.length; i++) {
            click(activity, buttons[i]);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/*", send.getType());
            assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals(packages[i], send.getPackage());
        }
        // btnDone goes back to MainActivity with FLAG_ACTIVITY_CLEAR_TOP as its only flag.
        click(activity, R.id.btnDone);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    @Test
    public void shareToAMissingAppSaysSoAndSendsNothing() {
        // No packages are installed here, so each app button must start nothing and must show a
        // snackbar naming its app.
        SubActivity activity = openDone(savedWork());
        int[] buttons = {R.id.shareFacebook, R.id.shareInsta, R.id.sharewhatsapp};
        String[] names = {"Facebook", "Instagram", "WhatsApp"};
        for (int i = 0; i < buttons.length; i++) {
            click(activity, buttons[i]);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(names[i] + " is not installed", snackbar(activity));
        }
    }

    @Test
    public void deleteMenuRemovesTheSavedWorkAndLeaves() {
        String path = savedWork();
        SubActivity activity = openDone(path);
        // The file is checked to exist first, so its absence afterwards proves the delete item
        // removed it.
        assertTrue(new File(path).exists());
        assertTrue(menu(activity).performIdentifierAction(R.id.action_delete, 0));
        assertFalse(new File(path).exists());
        assertTrue(activity.isFinishing());
    }
}
