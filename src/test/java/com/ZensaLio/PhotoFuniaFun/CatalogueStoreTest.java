/*
 * Tests the catalogue store returned by SaveSerializableFile.getInstance(), which keeps layouts
 * and sticker categories in an app-private file named FramesList and puts added items ahead of the
 * bundled ones. The first test adds a layout, opens the frame picker through SubActivity, and
 * checks that the layout is listed and returned when tapped. The second builds the bundled
 * catalogue, saves it, adds layouts and stickers, filters by frame count, and recovers from a
 * corrupt file. The third merges server lists in memory and checks orientation filters, download
 * lookups and font paths. Helpers build layouts and summarise ids and sticker counts.
 */
package com.ZensaLio.PhotoFuniaFun;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ZensaLio.PhotoFuniaFun.model.LayoutDefMain;
import com.ZensaLio.PhotoFuniaFun.model.LayoutDefinition;
import com.ZensaLio.PhotoFuniaFun.model.LayoutDefinitionCategory;
import com.ZensaLio.PhotoFuniaFun.model.SaveSerializableFile;
import com.ZensaLio.PhotoFuniaFun.model.Sticker;
import com.ZensaLio.PhotoFuniaFun.model.StickerCategory;
import com.ZensaLio.PhotoFuniaFun.model.TextStyle;
import com.ZensaLio.PhotoFuniaFun.ui.FramesListFromServerFrag;
import com.ZensaLio.PhotoFuniaFun.ui.SubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The catalogue store (SaveSerializableFile). */
@RunWith(RobolectricTestRunner.class)
public class CatalogueStoreTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SaveSerializableFile store = SaveSerializableFile.getInstance();

    @Test
    public void framePickerOffersAnAddedLayoutOnTheNextRead() {
        // Layout 900 has 2 frames, is 800x600 and carries the category name the picker is then
        // opened on.
        store.addLayoutDefinition(app, layout(900, 2, 800, 600, "Tree Collage"));
        // The action names the fragment class SubActivity should show, and getBundle supplies the
        // category argument.
        Intent intent = new Intent(app, SubActivity.class).setAction(FramesListFromServerFrag.class.getName())
                .putExtras(FramesListFromServerFrag.getBundle("Tree Collage"));
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        RecyclerView grid = sub.findViewById(R.id.recyclerView);
        // 21 is the 20 bundled layouts plus the one just added, so the added layout reaches the
        // picker through the store.
        assertEquals(21, grid.getAdapter().getItemCount());
        // Position 0 is the added layout, because additions go ahead of the bundled ones, so the
        // tap returns its frame count 2 and id 900.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent result = shadowOf(sub).getResultIntent();
        assertEquals(2, result.getIntExtra("FrameCount", 0));
        assertEquals(900, result.getIntExtra("ID", 0));
    }

    @Test
    public void bundledRebuiltDownloadedKeptAndFilteredByCount() throws Exception {
        // The first read finds no file, builds the catalogue from bundled resources and writes it
        // to FramesList.
        LayoutDefMain first = store.getFrameList(app);
        assertTrue(app.getFileStreamPath("FramesList").exists());
        assertEquals(1, first.categories.size());
        assertEquals(app.getResources().getStringArray(R.array.categories)[0], first.categories.get(0).catName);
        assertEquals(20, first.categories.get(0).layoutDefinitions.size());
        // Each entry is 'name count', in category order.
        assertEquals("[Alphabet 36, Cool 30, Funny 30, Stamp 28, Text 26]", stickerCounts(first));

        // This edit to a bundled layout is saved, but the framesCount check below shows it does
        // not survive the next read.
        first.categories.get(0).layoutDefinitions.get(0).framesCount = 7;
        store.saveFrameList(app, first);
        // Two added layouts: 900 is 800x600 (landscape) and 901 is 600x800 (portrait).
        store.addLayoutDefinition(app, layout(900, 2, 800, 600));
        store.addLayoutDefinition(app, layout(901, 2, 600, 800));
        // Sticker 2001 joins the existing Funny category; 2002 brings a new Party category.
        store.addSticker(app, new Sticker(2001, 12, "Funny", "/files/s1.png"));
        store.addSticker(app, new Sticker(2002, 20, "Party", "/files/s2.png"));
        LayoutDefMain again = store.getFrameList(app);
        List<LayoutDefinition> layouts = again.categories.get(0).layoutDefinitions;
        // The newest addition comes first (901, then 900), followed by bundled ids 1 and 2 in
        // their own order.
        assertEquals(Arrays.asList(901, 900, 1, 2), ids(layouts.subList(0, 4)));
        assertEquals(22, layouts.size());
        // Index 2 is bundled layout 1: its saved framesCount of 7 is back to the bundled 1, so
        // bundled entries are rebuilt on read while added ones are kept.
        assertEquals(1, (int) layouts.get(2).framesCount);
        // Shape follows size: 600 wide by 800 high gives PORTRAIT.
        assertEquals(LayoutDefinition.LayoutShape.PORTRAIT, layouts.get(0).shape);
        // Funny grows from 30 to 31, and the new Party category is appended last with one sticker.
        assertEquals("[Alphabet 36, Cool 30, Funny 31, Stamp 28, Text 26, Party 1]", stickerCounts(again));
        // Within Funny (index 2) the added sticker sits first, ahead of the bundled ones.
        assertEquals(2001, (int) again.stickerCategory.get(2).stickers.get(0).id);
        // The context forms look ids up in the stored catalogue: 901 and 2002 were added, 902 and
        // 2003 never were.
        assertTrue(store.isDownloaded(app, 901));
        assertFalse(store.isDownloaded(app, 902));
        assertTrue(store.isDownloadedSticker(app, 2002));
        assertFalse(store.isDownloadedSticker(app, 2003));

        // A count keeps only layouts with that many frames. Count 2 gives the two added ones and
        // count 1 the 20 bundled. Count 3 matches nothing and the empty category is dropped. Count
        // 0 applies no filter, giving all 22.
        assertEquals(Arrays.asList(901, 900), ids(store.getFrameList(app, 2).categories.get(0).layoutDefinitions));
        assertEquals(20, store.getFrameList(app, 1).categories.get(0).layoutDefinitions.size());
        assertEquals(0, store.getFrameList(app, 3).categories.size());
        assertEquals(22, store.getFrameList(app, 0).categories.get(0).layoutDefinitions.size());

        // Overwrites the file with bytes that cannot be read back as a catalogue.
        try (FileOutputStream out = app.openFileOutput("FramesList", Context.MODE_PRIVATE)) {
            out.write("broken".getBytes());
        }
        // An unreadable file makes the store fall back to the bundled catalogue, so the two added
        // layouts are lost and the count is 20 again.
        assertEquals(20, store.getFrameList(app).categories.get(0).layoutDefinitions.size());
    }

    @Test
    public void serverListsMergeInMemoryAndLookups() {
        // Layout 1 repeats a bundled id; 202 carries two category names, one of which is the name
        // used by the picker test.
        ArrayList<LayoutDefinitionCategory> cats = store.getLayoutDefinitionsCategory(app, new ArrayList<>(Arrays.asList(
                layout(1, 1, 600, 600, "Classic"), layout(201, 2, 800, 600, "Classic"),
                layout(202, 2, 600, 800, "Love", "Tree Collage"), layout(203, 3, 600, 600, "Classic"))));
        // Three categories: the bundled one first, then Classic and Love in order of first
        // appearance.
        assertEquals(3, cats.size());
        // Layout 202 is appended to the first category after its last bundled layout (74), giving
        // it 21 entries.
        assertEquals(Arrays.asList(74, 202), ids(cats.get(0).layoutDefinitions.subList(19, 21)));
        // Classic holds only 201 and 203; layout 1 is left out because a bundled layout already
        // has that id.
        assertEquals("Classic" + Arrays.asList(201, 203), cats.get(1).catName + ids(cats.get(1).layoutDefinitions));
        assertEquals("Love" + Arrays.asList(202), cats.get(2).catName + ids(cats.get(2).layoutDefinitions));
        // The orientation filters split the Classic and Love layouts by size: 600x800 is portrait,
        // 600x600 square and 800x600 landscape.
        ArrayList<LayoutDefinition> merged = new ArrayList<>(cats.get(1).layoutDefinitions);
        merged.addAll(cats.get(2).layoutDefinitions);
        assertEquals(Arrays.asList(202), ids(store.getPortraitList(merged)));
        assertEquals(Arrays.asList(203), ids(store.getSquareList(merged)));
        assertEquals(Arrays.asList(201), ids(store.getLandscapeList(merged)));
        // The two-argument form searches the categories passed in, while the context form reads
        // the stored file, which this merge did not change.
        assertTrue(store.isDownloaded(203, cats));
        assertFalse(store.isDownloaded(app, 203));

        // Alphabet stays at 36, so 487 adds nothing; 1001 and 1002 form a Party category of 2, and
        // 1004 raises Funny to 31.
        ArrayList<StickerCategory> stickers = store.getStickersCategory(app, new ArrayList<>(Arrays.asList(
                new Sticker(487, 10, "Alphabet", "/files/a.png"), new Sticker(1001, 20, "Party", "/files/p1.png"),
                new Sticker(1002, 20, "Party", "/files/p2.png"), new Sticker(1004, 12, "Funny", "/files/f.png"))));
        assertEquals("[Alphabet 36, Cool 30, Funny 31, Stamp 28, Text 26, Party 2]", stickerCounts(new LayoutDefMain(cats, stickers)));
        // Here the merged Funny sticker lands at index 30, after the 30 bundled ones, whereas
        // addSticker put 2001 first.
        assertEquals(1004, (int) stickers.get(2).stickers.get(30).id);
        assertTrue(store.isDownloadedSticker(1002, stickers));
        assertFalse(store.isDownloadedSticker(app, 1002));

        // A layout whose text style names a font file under /files/f is added to Classic.
        LayoutDefinition withFont = layout(300, 1, 600, 600);
        withFont.texts = Arrays.asList(new TextStyle(0, 0, 9, 9, 1, 9, "/files/f/Custom.ttf", false, false, "#000", "t", 1));
        cats.get(1).layoutDefinitions.add(withFont);
        // Lobster_1.3.otf resolves to a path under fonts/, Custom.ttf to the path in the added
        // text style, and an unknown name to null.
        assertEquals("fonts/Lobster_1.3.otf", store.downloadedFontPath("Lobster_1.3.otf", cats));
        assertEquals("/files/f/Custom.ttf", store.downloadedFontPath("Custom.ttf", cats));
        assertNull(store.downloadedFontPath("Other.ttf", cats));
    }

    /**
     * Builds a layout with an empty list, a null, the same /files/<id>.png path for both path
     * arguments, the given size and frame count, and the given category names.
     */
    private static LayoutDefinition layout(int id, int count, float w, float h, String... categories) {
        LayoutDefinition d = new LayoutDefinition(id, new ArrayList<>(), null, "/files/" + id + ".png", "/files/" + id + ".png", w, h, count);
        d.categoryName = Arrays.asList(categories);
        return d;
    }

    private static List<Integer> ids(List<LayoutDefinition> layouts) {
        List<Integer> ids = new ArrayList<>();
        for (LayoutDefinition d : layouts) ids.add(d.layoutID);
        return ids;
    }

    /**
     * Renders each sticker category as 'name count' in list order, e.g. [Funny 31, Party 1].
     */
    private static String stickerCounts(LayoutDefMain main) {
        List<String> counts = new ArrayList<>();
        for (StickerCategory c : main.stickerCategory) counts.add(c.catName + " " + c.stickers.size());
        return counts.toString();
    }
}
