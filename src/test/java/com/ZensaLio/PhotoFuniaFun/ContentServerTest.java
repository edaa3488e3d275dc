/*
 * Runs the app's API calls against a local HTTP content server, which serves files from
 * stubs/contentserver on a free port; ApiClient's base URL is pointed at it before each test. The
 * tests drive the editor's request for layouts by photo count, and the sticker and frame fetches
 * with their progress bar and failure snackbars. They also cover the offline checks and answers
 * served from the static layout cache without any request. Replies come back through the main
 * looper, so await sleeps and idles it until a condition holds. After each test the server is
 * stopped and the static cache is cleared.
 */
package com.ZensaLio.PhotoFuniaFun;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ZensaLio.PhotoFuniaFun.baseclass.ApiActivity;
import com.ZensaLio.PhotoFuniaFun.model.LayoutDefinition;
import com.ZensaLio.PhotoFuniaFun.model.Sticker;
import com.ZensaLio.PhotoFuniaFun.rest.ApiClient;
import com.ZensaLio.PhotoFuniaFun.ui.PhotoMagezineFrag;
import com.ZensaLio.PhotoFuniaFun.ui.SubActivity;
import com.ZensaLio.PhotoFuniaFun.utility.ICallbackResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Layouts and stickers from the content server (the stand-in runs on a free port). */
@RunWith(RobolectricTestRunner.class)
public class ContentServerTest {
    private HttpServer server;
    /**
     * Collects what the callbacks deliver: success objects as they are, failures as 'failed ' plus
     * the message.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is then read back to build the base
        // URL.
        server = ContentServer.start(0, new File("stubs/contentserver"));
        ApiClient.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
        // layoutDefinitionsAll is static and outlives the test, so clearing it makes the next test
        // start without cached layouts.
        ApiActivity.layoutDefinitionsAll = null;
    }

    @Test
    public void editorAsksServerForLayoutsOfItsPhotoCount() throws Exception {
        // A 40x30 PNG in the cache directory is the one selected photo.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The editor is opened for layout id 1 with one image, and the assertions below show it
        // receives only layouts with one frame.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .setAction(PhotoMagezineFrag.class.getName())
                .putStringArrayListExtra("selected_images", new ArrayList<>(Arrays.asList(photo.getPath())))
                .putExtra(MainActivity.LAYOUT_DEFN_ID, 1);
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        // The reply is handled through the main looper, so await idles it until the list has been
        // set.
        await(() -> sub.layoutDefinitionsForImageCount != null);
        List<LayoutDefinition> got = sub.layoutDefinitionsForImageCount;
        assertEquals(2, got.size());
        assertEquals(101, (int) got.get(0).layoutID);
        assertEquals(102, (int) got.get(1).layoutID);
        for (LayoutDefinition d : got) assertEquals(1, (int) d.framesCount);
        // Frame sizes, paths and category names in the result come from the server's data.
        assertEquals(360f, got.get(1).frames.get(1).width, 0);
        assertEquals("drawable://2131230859", got.get(1).framePath);
        assertEquals(Arrays.asList("Blur"), got.get(1).categoryName);
    }

    @Test
    public void stickersFailuresAndOffline() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bar is added to the content view so its visibility changes can be observed.
        ProgressBar bar = new ProgressBar(main);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(bar);
        bar.setVisibility(View.INVISIBLE);
        ICallbackResult stickers = new ICallbackResult() {
            public void onSuccess(Object object) { results.add(object); }
            public void onFailure(String message) { results.add("failed " + message); }
        };
        main.getStickers(bar, stickers);
        // getStickers shows the bar at once, before any reply.
        assertEquals(View.VISIBLE, bar.getVisibility());
        await(() -> results.size() == 1);
        assertEquals(View.GONE, bar.getVisibility());
        List<?> list = (List<?>) results.get(0);
        // On success, the same list object goes both to the callback and to the static
        // stickersAll.
        assertSame(list, ApiActivity.stickersAll);
        assertEquals(5, list.size());
        Sticker first = (Sticker) list.get(0);
        assertEquals("1001 Party drawable://2131230870", first.id + " " + first.catName + " " + first.path);

        // With the server stopped, the request fails: the callback gets 'failed ' plus a message,
        // the bar is hidden and a something-went-wrong snackbar appears.
        server.stop(0);
        results.clear();
        main.getStickers(bar, stickers);
        await(() -> results.size() == 1);
        assertTrue(((String) results.get(0)).startsWith("failed "));
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(main.getString(R.string.something_went_wrong), snackbar(main));
        // getFrames fails in the same way but never calls its callback: results keeps one entry
        // and the list for the image count stays null.
        main.getFrames(2, bar, results::add);
        await(() -> bar.getVisibility() == View.GONE);
        assertEquals(main.getString(R.string.something_went_wrong), snackbar(main));
        assertEquals(1, results.size());
        assertNull(main.layoutDefinitionsForImageCount);

        // Without an active network both calls stop before any request: a no-network snackbar
        // shows, the bar stays INVISIBLE and no callback runs.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        bar.setVisibility(View.INVISIBLE);
        main.getFrames(2, bar, results::add);
        assertEquals(main.getString(R.string.no_network), snackbar(main));
        main.getStickers(bar, stickers);
        assertEquals(main.getString(R.string.no_network), snackbar(main));
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(1, results.size());
    }

    @Test
    public void cachedLayoutsAnswerWithoutRequest() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The server is stopped so that any answer has to come from the cache.
        server.stop(0);
        ArrayList<LayoutDefinition> all = new ArrayList<>();
        // The three cached layouts have ids 0, 1 and 2 and frame counts 1, 2 and 2.
        for (int count : new int[]{1, 2, 2})
            all.add(new LayoutDefinition(all.size(), new ArrayList<>(), null, "f", "p", 600, 600, count));
        ApiActivity.layoutDefinitionsAll = all;
        // With a count, getFrames answers synchronously with the cached layouts of that count (ids
        // 1 and 2), even with a null bar.
        main.getFrames(2, null, results::add);
        assertEquals(Arrays.asList(Arrays.asList(all.get(1), all.get(2))), results);
        // Without a count it answers with the whole cached list, and no snackbar is shown.
        main.getFrames(null, results::add);
        assertEquals(all, results.get(1));
        assertNull(snackbar(main));

        ApiActivity.layoutDefinitionsAll = null;
        // With neither a cache nor a server, the call shows the no-network snackbar and delivers
        // nothing.
        main.getFrames(null, results::add);
        assertEquals(main.getString(R.string.no_network), snackbar(main));
        assertEquals(2, results.size());
    }

    /** The text of the snackbar shown now (null if none); then lets it time out. */
    private static String snackbar(MainActivity activity) {
        // Runs pending main-looper work so that a just-posted snackbar is in the view tree.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        String shown = text == null ? null : text.getText().toString();
        // Advancing 5 seconds lets this snackbar time out, so a later call reads only a new one.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return shown;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms and fails with 'timed out' after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
