/*
 * Keeps one interstitial ad in a static field that other screens read. Each call builds a new ad
 * for the given unit id and requests it, and the ad's listener starts another load whenever
 * loading fails or a shown ad is closed.
 */
package com.obroria.goodmorningimage;

import android.content.Context;

import com.festival.images.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialAdManager {

    /**
     * Replaced on every load before the new ad is ready, so callers check isLoaded() before
     * show().
     */
    public static InterstitialAd interstitialAd;

    public static void loadInterstitial(String interstitial_unit_id,
                                        final Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId( interstitial_unit_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener( new AdEventListener(context)  {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Reloads use the inter_ad resource id rather than the id passed in, and a load
                // that keeps failing keeps retrying.
                loadInterstitial(context.getResources()
                        .getString(R.string.inter_ad), context);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadInterstitial(context.getResources()
                        .getString(R.string.inter_ad), context);

            }
        });

    }
}
