// Stand-in for the Android support library's PagerAdapter: makes the pages that a ViewPager shows.
package android.support.v4.view;

import android.view.ViewGroup;

/**
 * This lacks isViewFromObject, which the library's PagerAdapter also declares abstract.
 */
public abstract class PagerAdapter {

    public abstract int getCount();

    /** Adds the page at position to the container and returns it. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Removes the page that instantiateItem returned. */
    public abstract void destroyItem(ViewGroup container, int position, Object page);
}
