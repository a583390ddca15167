// Stand-in for Universal Image Loader's ImageLoaderConfiguration under the short name that a
// shrinker gave it: a(context) = createDefault, handed on to the real library.
package com.c.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class e_2 {

    public static ImageLoaderConfiguration a(Context context) {
        return ImageLoaderConfiguration.createDefault(context);
    }
}
