package com.obroria.goodmorningimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;

import com.festival.images.R;
import com.trncic.library.DottedProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SplashTest {

    @Test
    public void splashScreenScalesItsNamesRunsTheDotsThenOpensTheMenu() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        TextView name = splash.findViewById(R.id.tvAppName1);
        assertEquals(720, ScreenInfo.instance.width);
        assertEquals(80f, name.getTextSize(), 0.01f);
        DottedProgressBar dots = splash.findViewById(R.id.progress);
        assertTrue(dots.a_4);
        assertTrue(InterstitialAdManager.interstitialAd.isLoading());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(dots.a_4);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
