// Stand-in for Play services' InterstitialAd. No ad service is reached: an ad never loads by
// itself and loadAd never fails; only a test's own call to loaded() makes one loaded, and showing
// a loaded ad reports it closed.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    /** a_4.a() says whether an ad is loaded. */
    public final State a_4 = new State();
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

    /** Shows the ad when one is loaded; the user closes it at once. */
    public void a() {
        if (a_4.loaded) {
            a_4.loaded = false;
            adListener.b();
        }
    }

    /** A test's own call: the ad that is loading arrives. */
    public void loaded() {
        loading = false;
        a_4.loaded = true;
        adListener.a();
    }

    /** A test's own call: the ad that is loading fails. */
    public void failed(int errorCode) {
        loading = false;
        adListener.a(errorCode);
    }

    public static final class State {
        boolean loaded;

        public boolean a() {
            return loaded;
        }
    }
}
