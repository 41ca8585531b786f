/*
 * Robolectric tests of the launcher SplashScreen. Launch resolves the manifest's launch Intent,
 * checks that it targets SplashScreen and sets the activity up. The tests check that after two
 * seconds of main-looper time both images sit centred, Home starts exactly once and the splash
 * finishes. They also check that pausing early starts Home at once, with no second start
 * afterwards.
 */
package com.dorbevan.indiaautofare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** Starts the manifest's launcher activity, as the host does. */
    private ActivityController<SplashScreen> Launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorbevan.indiaautofare");
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashScreen.class, launch).setup();
    }

    @Test
    public void animationEndOpensHomeOnceAndFinishes() {
        ActivityController<SplashScreen> controller = Launch();
        SplashScreen splash = controller.get();
        // Nothing is started before the animation has run.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Both images end centred in the root
        assertEquals((splash.rootWidth - splash.autoWidth) / 2, splash.autoImageView.getTranslationX(), 0.01);
        assertEquals((splash.rootWidth - splash.autoTextWidth) / 2, splash.autoTextImageView.getTranslationX(), 0.01);
        assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Tearing the screen down after the animation must not start Home a second time.
        controller.pause().stop().destroy();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void leavingBeforeTheEndOpensHome() {
        ActivityController<SplashScreen> controller = Launch();
        // Paused before the animation ends.
        controller.pause();
        assertEquals(Home.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        // Running well past the animation's end shows the ended animation starts no second Home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
