/*
 * Walks the launch path. It checks the application class and that the launcher intent targets
 * SplashScreen, then steps the fake main-looper clock to just before three seconds and then to
 * exactly three to catch the delayed start of MainActivity. It then builds MainActivity from that
 * intent and checks the home fragment's two buttons. Screens.save captures both screens along the
 * way.
 */
package com.ZensaLio.PhotoFuniaFun;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ZensaLio.PhotoFuniaFun.ui.Homefragment;
import com.ZensaLio.PhotoFuniaFun.ui.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's splash gives way to MainActivity's home screen. Also the README's start
 * command: it prints what opened and saves PNGs under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void splashOpensHomeScreenAfterThreeSeconds() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PhotoFrameApp);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());

        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, launch).setup();
        Screens.save(splash.get(), "1-splash");
        // 2900 ms and then 100 ms bracket the delay: nothing may start before 3000 ms, and
        // MainActivity must be started by then.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        // peekNextStartedActivity leaves the queue as it is, so the later get still finds the
        // intent if one had been started early.
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The home fragment is looked up with its class name as the tag; it must be visible and
        // must hold both buttons in its view.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(Homefragment.class.getName());
        assertTrue(home.isVisible());
        assertNotNull(home.getView().findViewById(R.id.btnCreate));
        assertNotNull(home.getView().findViewById(R.id.btnAlbum));
        Screens.save(main, "2-home");
    }
}
