/*
 * Exercises the splash screens, the main menu and the interstitial ad manager on a fixed 360x640dp
 * xhdpi screen, moving the paused main looper's clock by exact amounts so that posted timers fire
 * on cue. The static InterstitialAdManager.interstitialAd is the one piece of state shared across
 * tests, and the stub ad moves only when a test calls loaded(), failed() or show().
 */
package com.obroria.goodmorningimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import com.festival.images.R;
import com.google.android.gms.ads.InterstitialAd;
import com.trncic.library.DottedProgressBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SplashTest {

    @After
    public void dropAd() {
        // The static ad outlives each test in the same JVM, so it is cleared here to keep one
        // test's ad and its listener out of the next test.
        InterstitialAdManager.interstitialAd = null;
    }

    private static void runTimers(long millis) {
        // idleFor advances the looper's clock and runs every task that falls due within the
        // window, so delayed posts fire without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertOpened(Class<?> expected, Activity from) {
        // getNextStartedActivity consumes the earliest intent not yet taken, so a later call sees
        // only the activities started after this one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashScreenScalesItsNamesRunsTheDotsThenOpensTheMenu() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        TextView name = splash.findViewById(R.id.tvAppName1);
        TextView subtitle = splash.findViewById(R.id.tvAppName2);
        TextView company = splash.findViewById(R.id.tvCompanyName);
        // At xhdpi the density is 2, so 80px is 40sp and 50px is 25sp at the default font scale.
        assertEquals(80f, name.getTextSize(), 0.01f);
        assertEquals(50f, subtitle.getTextSize(), 0.01f);
        assertEquals(50f, company.getTextSize(), 0.01f);
        assertSame(name.getTypeface(), subtitle.getTypeface());
        assertNotSame(Typeface.DEFAULT, name.getTypeface());
        // 300px is 150dp at density 2.
        assertEquals(300, splash.findViewById(R.id.ivAppIcon).getLayoutParams().width);
        DottedProgressBar dots = splash.findViewById(R.id.progress);
        assertTrue(dots.isInProgress);
        runTimers(600);
        // The stub bar lights its next dot every 300 ms, so after 600 ms the index has moved past
        // its starting dots.
        assertTrue(dots.activeDotIndex > 0);
        // The stub ad reports loading only after loadAd, so this shows a load was requested during
        // the splash.
        assertTrue(InterstitialAdManager.interstitialAd.isLoading());
        // At 2900 ms the splash must still be up, and by 3000 ms it has stopped the dots and
        // opened the menu, which pins its timer between the two.
        runTimers(2300);
        assertFalse(splash.isFinishing());
        runTimers(100);
        assertFalse(dots.isInProgress);
        assertOpened(MainMenuActivity.class, splash);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashScreenShowsALoadedAdAndItsCloseOpensTheMenu() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        InterstitialAd ad = InterstitialAdManager.interstitialAd;
        // Marking the ad loaded before the timer ends makes the splash show it; the stub's show()
        // closes it at once, and that close is what opens the menu.
        ad.loaded();
        runTimers(3000);
        // The ad is no longer loaded, which proves show() ran.
        assertFalse(ad.isLoaded());
        assertOpened(MainMenuActivity.class, splash);
        assertTrue(splash.isFinishing());
        // The old ad stopped loading when loaded() was called, so a loading ad here means a fresh
        // load started after the close.
        assertTrue(InterstitialAdManager.interstitialAd.isLoading());
    }

    @Test
    public void anAdClosedAfterTheSplashEndedOpensNothing() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        runTimers(3000);
        assertOpened(MainMenuActivity.class, splash);
        InterstitialAdManager.interstitialAd.loaded();
        InterstitialAdManager.interstitialAd.show();
        // The menu intent was already consumed above, so null means closing this late ad started
        // no second activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashOpensTheMenuAfterTwoAndAHalfSeconds() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The 2400 ms and 2500 ms checks put this splash's delay between those two bounds.
        runTimers(2400);
        assertNull(shadowOf(splash).getNextStartedActivity());
        runTimers(100);
        assertOpened(MainMenuActivity.class, splash);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainMenuLeadsToTheTabs() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.start).performClick();
        assertOpened(ScrollableTabsActivity.class, menu);
    }

    @Test
    public void interstitialLoadsAgainAfterAFailureAndAfterAClose() {
        MainMenuActivity context = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        InterstitialAdManager.loadInterstitial(context.getString(R.string.inter_ad), context);
        InterstitialAd first = InterstitialAdManager.interstitialAd;
        assertEquals(context.getString(R.string.inter_ad), first.getAdUnitId());
        assertTrue(first.isLoading());
        // The failure reaches the manager's listener, which must replace the ad with a new one
        // that loads the same unit id.
        first.failed(3);
        InterstitialAd second = InterstitialAdManager.interstitialAd;
        assertNotSame(first, second);
        assertTrue(second.isLoading());
        assertEquals(context.getString(R.string.inter_ad), second.getAdUnitId());
        second.loaded();
        second.show();
        // A close also swaps in a new ad that is already loading.
        assertNotSame(second, InterstitialAdManager.interstitialAd);
        assertTrue(InterstitialAdManager.interstitialAd.isLoading());
    }
}
