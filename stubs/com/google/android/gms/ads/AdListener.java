// Stand-in for Play services' AdListener under the short names that a shrinker gave it:
// a() = loaded, a(errorCode) = failed to load, b() = closed.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }
}
