// Stand-in for Universal Image Loader's SimpleImageLoadingListener under the short names that a
// shrinker gave it: b = started, a(uri, view, bitmap) = complete, a(uri, view, reason) = failed,
// a(uri, view) = cancelled; every callback is empty until overridden.
package com.c.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

public class c {

    public void b(String imageUri, View view) {
    }

    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    public void a(String imageUri, View view, com.c.a.b.a.b failReason) {
    }

    public void a(String imageUri, View view) {
    }
}
