package com.obroria.goodmorningimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;

/**
 * The interstitial's listener. Where SplashScreen showed the ad instead of opening the menu, and so
 * still waits, closing the ad opens the menu and ends the splash.
 */
public class AdEventListener extends AdListener {

    private final Context context;

    public AdEventListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdClosed() {
        // Only a SplashScreen that is still running waits for the ad. Any other context, or a
        // splash already finishing, has moved on, so the menu never opens twice.
        if (context instanceof SplashScreen && !((Activity) context).isFinishing()) {
            Activity splash = (Activity) context;
            splash.startActivity(new Intent(splash, MainMenuActivity.class));
            splash.finish();
        }
    }
}
