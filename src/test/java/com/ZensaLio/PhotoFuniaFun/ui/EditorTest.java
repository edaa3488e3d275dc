/*
 * Exercises the photo editor fragment hosted in SubActivity under Robolectric with native
 * graphics. It covers entry through MainActivity's camera path, layout switching, photo moves,
 * zoom and filters, the exclusive bottom panels, stickers and text bubbles. Tests open SubActivity
 * with the PhotoMagezineFrag action and solid-colour PNGs from the cache dir, keep the activity
 * and fragment in act and fr, and drive the views with synthetic touches and clicks, draining the
 * main looper after each. Results are read from child views, image matrices, drawables and the
 * pixel colours of drawn views. The static time counter spaces every event 400 ms apart across all
 * tests.
 */
package com.ZensaLio.PhotoFuniaFun.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.ZensaLio.PhotoFuniaFun.MainActivity;
import com.ZensaLio.PhotoFuniaFun.R;
import com.ZensaLio.PhotoFuniaFun.Screens;
import com.ZensaLio.PhotoFuniaFun.adapter.StickerAdapter;
import com.ZensaLio.PhotoFuniaFun.component.*;
import com.ZensaLio.PhotoFuniaFun.model.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.ArrayList;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The editor places the photos in the frame, with filters, stickers, text and flip. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Colours of the delete and scale handles in a sticker or bubble drawing. find locates them to
     * read handle positions and to tell whether an edit frame is drawn.
     */
    private static final int DEL = 0xFFE53935, SCALE = 0xFF1E88E5;
    /**
     * Event clock shared by every synthetic touch; each event advances it by 400 ms, and it only
     * grows, even across tests.
     */
    private static long time;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start: the hosting activity, and the editor fragment found by its class-name tag.
     */
    private SubActivity act;
    private PhotoMagezineFrag fr;

    @Before
    public void offline() {
        // PhotoMagezineFrag.onCreate asks the content server; offline that is only a snackbar.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void editsThePhotosChosenThroughMainActivity() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With both permissions granted, checkPermission for the camera action starts an activity.
        // The test answers it with FrameCount 1 and ID 3, then answers the next started activity
        // with one red photo, and the third started intent is the editor.
        main.checkPermission(MainActivity.ACTION_CAMERA);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("FrameCount", 1).putExtra("ID", 3));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selected_images", photos(Color.RED)));
        start(shadowOf(main).getNextStartedActivity());

        // Layout 3's slot (37,63 485x336 of 600x600) holds the photo, its frame image lies on top.
        assertEquals(3, (int) fr.oldSelectedLayoutDefinition.layoutID);
        assertEquals(1, slots().getChildCount());
        Bitmap shot = draw(fr.frameparent);
        // A point inside the slot shows the photo's red, while the corner (5,5) lies outside the
        // slot.
        assertEquals(Color.RED, shot.getPixel(150, 120));
        assertNotEquals(Color.RED, shot.getPixel(5, 5));
        // Tapping the photo opens the filter popup; filter 1 must change the pixels there.
        tap(fr.frameparent, 150, 120);
        click(filter(1));
        assertNotEquals(Color.RED, draw(fr.frameparent).getPixel(150, 120));

        // The sticker and then the bubble are added, so stickertext holds the sticker at index 0
        // and the bubble at 1.
        press(R.id.sticker);
        click(item(fr.rvSticker, 0));
        press(R.id.text);
        assertTrue(layer(0) instanceof StickerView1);
        setText((BubbleTextView1) layer(1), "Hello");
        assertEquals("Hello", ((BubbleTextView1) layer(1)).getText());
        // Flip mirrors the frame layout by setting its scaleX to -1.
        press(R.id.flip);
        assertEquals(-1f, fr.frameLayout.getScaleX(), 0);
        Screens.save(act, "4-editor");

        // Back closes the filter popup, then the open panel, then the screen.
        act.onBackPressed();
        assertFalse(shown());
        assertEquals(View.VISIBLE, fr.textcolor.getVisibility());
        act.onBackPressed();
        assertEquals(View.GONE, fr.textcolor.getVisibility());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    /** Two layouts for two photos in the catalogue store: id 102 with 2 slots, then id 101 with 3. */
    private void twoPhotoLayouts() throws Exception {
        // The loop pairs each id with a slot count: 101 gets 3 slots, then 102 gets 2. Each slot
        // is 200x300 at x = i*200, the layout is n*200 by 300, and the same transparent 60x30 PNG
        // fills both image fields.
        for (int id = 101, n = 3; id <= 102; id++, n--) {
            ArrayList<Frame> frames = new ArrayList<>();
            for (int i = 0; i < n; i++) frames.add(new Frame(i * 200, 0, 200, 300, false, null));
            String png = png(Color.TRANSPARENT, 60, 30);
            SaveSerializableFile.getInstance().addLayoutDefinition(app, new LayoutDefinition(id, frames, null, png, png, n * 200, 300, 2));
        }
    }

    @Test
    public void switchingTheLayoutRebuildsTheSlots() throws Exception {
        twoPhotoLayouts();
        open(101, Color.RED, Color.BLUE);
        // Three slots for two photos: the extra one reuses the first photo.
        assertEquals(3, slots().getChildCount());
        int[] expect = {Color.RED, Color.BLUE, Color.RED};
        // Each slot's corner pixel shows which photo it holds.
        for (int i = 0; i < 3; i++) assertEquals(expect[i], bitmap(slot(i)).getPixel(5, 5));
        View old = slot(0);

        // The template panel lists the two stored layouts, and item 1, the applied layout, is
        // highlighted in the accent colour.
        press(R.id.template);
        assertEquals(2, fr.rvFrames.getAdapter().getItemCount());
        int accent = color(R.color.colorAccent);
        assertEquals(accent, background(item(fr.rvFrames, 1)));
        click(item(fr.rvFrames, 0));
        assertEquals(102, (int) fr.oldSelectedLayoutDefinition.layoutID);
        assertEquals(2, slots().getChildCount());
        // Switching builds new slot views, so the first slot is no longer the old view, and the
        // highlight moves to item 0.
        assertNotSame(old, slot(0));
        assertEquals(accent, background(item(fr.rvFrames, 0)));
        assertNotEquals(accent, background(item(fr.rvFrames, 1)));
        // Picking the applied layout again keeps its slots.
        old = slot(0);
        click(item(fr.rvFrames, 0));
        assertSame(old, slot(0));
    }

    @Test
    public void photosMoveZoomAndTakeOneFilterEach() throws Exception {
        twoPhotoLayouts();
        open(102, Color.RED, Color.BLUE);
        // a holds the red photo and b the blue one.
        ImageView a = slot(0), b = slot(1);
        float[] m0 = matrix(a);
        // A drag of (+40,+10) shifts the matrix translation entries, indices 2 and 5, by the same
        // amounts, and a drag must not open the filter popup.
        drag(a, 50, 50, 90, 60);
        assertFalse(shown());
        float[] m1 = matrix(a);
        assertEquals(m0[2] + 40, m1[2], 0.5f);
        assertEquals(m0[5] + 10, m1[5], 0.5f);
        pinch(a);
        // The pinch ends 660 px apart after its base of 440, so the x scale at index 0 grows by
        // 660/440 = 1.5, within 0.05.
        assertEquals(m1[0] * 1.5f, matrix(a)[0], 0.05f);

        // A plain tap opens the popup with filter 0 marked as selected and its name on the light
        // grey background.
        tap(a, 50, 50);
        assertTrue(shown());
        assertEquals(View.VISIBLE, filter(0).findViewById(R.id.filterSelected).getVisibility());
        assertEquals(color(R.color.filter_color_grey_light), background(filter(0).findViewById(R.id.filterName)));
        click(filter(1));
        assertEquals(View.INVISIBLE, filter(0).findViewById(R.id.filterSelected).getVisibility());
        // red1 keeps the filtered bitmap so the repeated click can be checked for identity rather
        // than colour.
        Bitmap red1 = bitmap(a);
        int filtered = red1.getPixel(5, 5);
        assertNotEquals(Color.RED, filtered);
        assertEquals(Color.BLUE, bitmap(b).getPixel(5, 5));
        // The same filter again on the same photo does nothing; filters replace one another.
        click(filter(1));
        assertSame(red1, bitmap(a));
        click(filter(2));
        click(filter(1));
        // Filter 2 and then filter 1 again give the same pixel as the first filter 1, because
        // filters are applied to the photo and not stacked.
        assertEquals(filtered, bitmap(a).getPixel(5, 5));
        // The same filter on another photo is applied to it.
        tap(a, 50, 50);
        tap(b, 50, 50);
        click(filter(1));
        assertNotEquals(Color.BLUE, bitmap(b).getPixel(5, 5));
    }

    @Test
    public void aCopiedFrameKeepsABitmapOfItsOwn() throws Exception {
        Frame frame = new Frame(0, 0, 10, 10, false, null);
        frame.bitmap = BitmapFactory.decodeFile(png(Color.RED, 8, 8));
        // The copy is taken before the original bitmap is recycled, so reading red from it
        // afterwards shows that it holds pixels of its own.
        Frame copy = new Frame(frame);
        frame.bitmap.recycle();
        assertEquals(Color.RED, copy.bitmap.getPixel(1, 1));
    }

    /** Two fingers spread about x=100; the zoom counts from 440 px apart to 660. */
    private static void pinch(View v) {
        PointerProperties[] pp = {new PointerProperties(), new PointerProperties()};
        // The second pointer gets id 1; the first keeps the default id 0.
        pp[1].id = 1;
        // The x pairs are 400 apart, then 440, then 660 twice, all at y=50, and the midpoint stays
        // at x=100 throughout.
        float[][] steps = {{-100, 300}, {-120, 320}, {-230, 430}, {-230, 430}};
        // 256 is pointer index 1 shifted into the action's index bits, so the down and up apply to
        // the second pointer while the moves carry both.
        int[] actions = {ACTION_POINTER_DOWN | 256, ACTION_MOVE, ACTION_MOVE, ACTION_POINTER_UP | 256};
        // The first finger goes down alone at x=-100, so the pointer-down that follows adds the
        // second finger.
        touch(v, ACTION_DOWN, -100, 50);
        for (int s = 0; s < 4; s++) {
            PointerCoords[] pc = {new PointerCoords(), new PointerCoords()};
            pc[0].x = steps[s][0];
            pc[1].x = steps[s][1];
            pc[0].y = pc[1].y = 50;
            // Arguments are evaluated left to right, so downTime is the old time and eventTime is
            // 400 ms later. The trailing values are metaState and buttonState 0, x and y precision
            // 1, and deviceId, edgeFlags, source and flags 0.
            v.dispatchTouchEvent(obtain(time, time += 400, actions[s], 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        touch(v, ACTION_UP, -230, 50);
    }

    @Test
    public void bottomPanelsAreExclusive() throws Exception {
        open(3, Color.RED);
        // The panels are indexed like the first three buttons. Press i expects panel i%3 visible
        // and the others gone, except the fifth press, a second template in a row, which must
        // leave all three gone.
        View[] panels = {fr.frameslayout, fr.rvStickerCont, fr.textcolor};
        int[] buttons = {R.id.template, R.id.sticker, R.id.text, R.id.template, R.id.template};
        for (int i = 0; i < 5; i++) {
            press(buttons[i]);
            for (int p = 0; p < 3; p++) assertEquals(p == i % 3 && i < 4 ? View.VISIBLE : View.GONE, panels[p].getVisibility());
        }
    }

    @Test
    public void stickersMoveScaleRotateComeToTopAndDelete() throws Exception {
        open(3, Color.RED);
        press(R.id.sticker);
        // Choosing category 1 refills the sticker list, whose first entry carries that category's
        // name.
        click(item(fr.rvStickerCategory, 1));
        assertEquals("Cool", ((StickerAdapter) fr.rvSticker.getAdapter()).stickers.get(0).catName);
        click(item(fr.rvSticker, 0));
        // Picking a sticker closes the panel, so the panel is reopened before the second sticker
        // is picked.
        assertEquals(View.GONE, fr.rvStickerCont.getVisibility());
        press(R.id.sticker);
        click(item(fr.rvSticker, 1));
        View s1 = layer(0), s2 = layer(1);
        // Only the current sticker shows its edit frame with the delete and scale handles.
        assertNull(find(s1, DEL));
        float[] d = find(s2, DEL), h = find(s2, SCALE);
        // The midpoint of the delete and scale handle centres is used as the sticker's centre for
        // the drag.
        float cx = (d[0] + h[0]) / 2, cy = (d[1] + h[1]) / 2;
        drag(s2, cx, cy, cx + 30, cy + 20);
        float[] d2 = find(s2, DEL);
        assertEquals(d[0] + 30, d2[0], 1);
        assertEquals(d[1] + 20, d2[1], 1);
        // The scale handle turned a quarter round the centre and pulled 1.5 times as far.
        h = find(s2, SCALE);
        cx = (d2[0] + h[0]) / 2;
        cy = (d2[1] + h[1]) / 2;
        drag(s2, h[0], h[1], cx - 1.5f * (h[1] - cy), cy + 1.5f * (h[0] - cx));
        float[] d3 = find(s2, DEL);
        // The delete handle must follow the same turn and stretch within 2 px. With a centre of
        // (100,100) and d2 at (80,80), the expected d3 is (100 + 30, 100 - 30) = (130,70).
        assertEquals(cx - 1.5f * (d2[1] - cy), d3[0], 2);
        assertEquals(cy + 1.5f * (d2[0] - cx), d3[1], 2);

        // A touch on the older sticker brings it to the top as the current one.
        tap(fr.stickertext, 135, 135);
        assertSame(s1, layer(1));
        assertNull(find(s2, DEL));
        d = find(s1, DEL);
        // Tapping the delete handle of the now-current first sticker removes it, leaving the
        // second alone at index 0.
        tap(fr.stickertext, d[0], d[1]);
        assertEquals(1, fr.stickertext.getChildCount());
        assertSame(s2, layer(0));
    }

    @Test
    public void bubblesTakeTextAndColourAndOnlyTheCurrentOneChanges() throws Exception {
        open(3, Color.RED);
        press(R.id.text);
        BubbleTextView1 b1 = (BubbleTextView1) layer(0);
        setText(b1, "One");
        // Colour item 3 must give the bubble pixels of exactly colour d, and item 5 pixels of
        // colour f.
        int d = color(R.color.d), f = color(R.color.f);
        click(item(fr.colorrecycle, 3).findViewById(R.id.button));
        assertNotNull(find(b1, d));
        press(R.id.text);
        press(R.id.text);
        BubbleTextView1 b2 = (BubbleTextView1) layer(1);
        // Adding b2 makes it current, so b1 no longer draws its delete handle.
        assertNull(find(b1, DEL));
        setText(b2, "Two");
        // b2 already draws colour d before any new pick, and only b2 then takes f, while b1 keeps
        // its own colour.
        assertNotNull(find(b2, d));
        click(item(fr.colorrecycle, 5).findViewById(R.id.button));
        assertNotNull(find(b2, f));
        assertNull(find(b1, f));
        float[] del = find(b2, DEL);
        tap(fr.stickertext, del[0], del[1]);
        assertEquals(1, fr.stickertext.getChildCount());
        assertSame(b1, layer(0));
    }

    private ArrayList<String> photos(int... colors) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // One 400x300 PNG per colour, in argument order, so slots and photos can be matched by
        // colour.
        for (int c : colors) paths.add(png(c, 400, 300));
        return paths;
    }

    private String png(int color, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // createTempFile gives each call a distinct name in the cache dir, so photos of the same
        // colour do not overwrite each other.
        File f = File.createTempFile("img", ".png", app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    private void start(Intent intent) {
        // setup runs create through resume, and draining the looper lets posted fragment work
        // finish before the fragment is fetched by its tag.
        act = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        idle();
        fr = (PhotoMagezineFrag) act.getSupportFragmentManager().findFragmentByTag(PhotoMagezineFrag.class.getName());
    }

    private void open(int layoutId, int... colors) throws Exception {
        start(new Intent(app, SubActivity.class).setAction(PhotoMagezineFrag.class.getName())
                .putStringArrayListExtra("selected_images", photos(colors)).putExtra("LAYOUT_DEFN_ID", layoutId));
    }

    /**
     * stickertext draws its children in index order, so index 0 is the bottom layer and the last
     * index is on top.
     */
    private View layer(int i) { return fr.stickertext.getChildAt(i); }
    private int color(int id) { return app.getResources().getColor(id, null); }
    /**
     * The slots are the children of frameLayout's first child, one ImageView per slot.
     */
    private ViewGroup slots() { return (ViewGroup) fr.frameLayout.getChildAt(0); }
    private ImageView slot(int i) { return (ImageView) slots().getChildAt(i); }
    private static Bitmap bitmap(ImageView v) { return ((BitmapDrawable) v.getDrawable()).getBitmap(); }
    /**
     * Values follow Matrix order: index 0 is the x scale, 2 the x translation and 5 the y
     * translation.
     */
    private static float[] matrix(ImageView v) {
        float[] f = new float[9];
        v.getImageMatrix().getValues(f);
        return f;
    }

    private static int background(View v) { return ((ColorDrawable) v.getBackground()).getColor(); }
    private static void idle() { ShadowLooper.idleMainLooper(); }
    private static void click(View v) {
        v.performClick();
        idle();
    }

    private void press(int id) { click(act.findViewById(id)); }
    /**
     * Drains the looper first so the RecyclerView has bound its holders; the lookup returns null
     * for a position that is not laid out.
     */
    private static View item(RecyclerView rv, int i) {
        idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * The latest popup the app showed, which is where the filter list lives.
     */
    private PopupWindow popup() { return shadowOf(app).getLatestPopupWindow(); }
    private boolean shown() { return popup() != null && popup().isShowing(); }
    private View filter(int i) { return item((RecyclerView) popup().getContentView().findViewById(R.id.recyclerView), i); }

    /** Events are 400 ms apart, so no two taps make a double tap. */
    private static void touch(View v, int action, float x, float y) { v.dispatchTouchEvent(obtain(time, time += 400, action, x, y, 0)); }
    private static void tap(View v, float x, float y) {
        touch(v, ACTION_DOWN, x, y);
        touch(v, ACTION_UP, x, y);
        idle();
    }

    /**
     * The path runs through the midpoint and then the end, so the view sees two MOVE events before
     * the UP.
     */
    private static void drag(View v, float x, float y, float x2, float y2) {
        touch(v, ACTION_DOWN, x, y);
        touch(v, ACTION_MOVE, (x + x2) / 2, (y + y2) / 2);
        touch(v, ACTION_MOVE, x2, y2);
        touch(v, ACTION_UP, x2, y2);
        idle();
    }

    /**
     * The view must be laid out, because a width or height of 0 makes createBitmap throw.
     */
    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** Centre of the pixels of exactly this colour in the view's drawing, or null. */
    private static float[] find(View v, int color) {
        Bitmap b = draw(v);
        // The result is the mean position of the matching pixels: matches at (10,4) and (12,6)
        // give (11,5).
        float x = 0, y = 0, n = 0;
        for (int i = 0; i < b.getWidth(); i++)
            for (int j = 0; j < b.getHeight(); j++)
                if (b.getPixel(i, j) == color) {
                    x += i; y += j; n++;
                }
        return n == 0 ? null : new float[]{x / n, y / n};
    }

    private void setText(BubbleTextView1 bubble, String text) {
        // Tapping the bubble's centre opens the fragment's input dialog. The first child of the
        // dialog content holds the EditText at 0 and the view at 1 whose click applies the text.
        tap(bubble, bubble.getWidth() / 2f, bubble.getHeight() / 2f);
        assertTrue(fr.mBubbleInputDialog1.isShowing());
        ViewGroup box = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) box.getChildAt(0)).setText(text);
        click(box.getChildAt(1));
    }
}
