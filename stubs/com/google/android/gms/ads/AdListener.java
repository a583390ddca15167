// Stand-in for Play services' AdListener: empty callbacks for an ad loaded, failed to load and
// closed.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
