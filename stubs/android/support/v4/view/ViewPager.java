// Stand-in for the Android support library's ViewPager: shows one page of its adapter at a time
// and reports each change of page to its listener.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int currentItem = -1;
    private Object currentPage;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        currentPage = null;
        currentItem = -1;
        setCurrentItem(0);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows the page at item, kept within the adapter's pages. */
    public void setCurrentItem(int item) {
        int count = adapter == null ? 0 : adapter.getCount();
        item = Math.max(0, Math.min(item, count - 1));
        if (count == 0 || item == currentItem) {
            return;
        }
        if (currentPage != null) {
            adapter.destroyItem(this, currentItem, currentPage);
        }
        currentItem = item;
        // Only this one page exists. The library's ViewPager also keeps the neighbouring pages
        // instantiated.
        currentPage = adapter.instantiateItem(this, item);
        if (listener != null) {
            listener.onPageSelected(item);
        }
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }
}
