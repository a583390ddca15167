// Stand-in for Universal Image Loader's DisplayImageOptions under the short names that a shrinker
// gave it; its builder c_2.a fills the real library's options.
package com.c.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class c_2 {

    final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    public static final class a {
        /** Images shown while loading, for an empty uri and on failure. */
        public int a, b, c;
        /** Cache in memory, cache on disk. */
        public boolean h, i;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        public a a(Bitmap.Config config) {
            bitmapConfig = config;
            return this;
        }

        /** Builds the options. */
        public c_2 a() {
            return new c_2(new DisplayImageOptions.Builder().showImageOnLoading(a).showImageForEmptyUri(b)
                    .showImageOnFail(c).cacheInMemory(h).cacheOnDisk(i).bitmapConfig(bitmapConfig).build());
        }
    }
}
