// Stand-in for the support library's ViewPager (shows one adapter page at a time).
package android.support.v4.view;

import android.content.Context;
import android.support.a.a.i;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private i adapter;
    private dg listener;
    private int current;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(i adapter) {
        this.adapter = adapter;
        adapter.show(this, current);
    }

    public i getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    /**
     * Ignores out-of-range items, which the library clamps to the first or last page; never
     * animates.
     */
    public void a(int item, boolean smooth) {
        if (adapter == null || item == current || item < 0 || item >= adapter.b()) {
            return;
        }
        current = item;
        adapter.show(this, item);
        if (listener != null) {
            listener.a(item);
        }
    }

    public void setOnPageChangeListener(dg listener) {
        this.listener = listener;
    }
}
