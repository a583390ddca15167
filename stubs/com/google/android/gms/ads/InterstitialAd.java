// Stand-in for Play services' InterstitialAd. No ad service is reached: an ad never loads by
// itself and loadAd never fails; only a test's own call to loaded() makes one loaded, and showing
// a loaded ad reports it closed.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private boolean loaded;
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the ad when one is loaded; the user closes it at once. */
    public void show() {
        if (loaded) {
            loaded = false;
            adListener.onAdClosed();
        }
    }

    /** A test's own call: the ad that is loading arrives. */
    public void loaded() {
        loading = false;
        loaded = true;
        adListener.onAdLoaded();
    }

    /** A test's own call: the ad that is loading fails. */
    public void failed(int errorCode) {
        loading = false;
        adListener.onAdFailedToLoad(errorCode);
    }
}
