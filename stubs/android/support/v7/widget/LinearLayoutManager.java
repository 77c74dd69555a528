// Stand-in for the support library's LinearLayoutManager.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    int orientation = VERTICAL;
    int pending = -1;
    RecyclerView view;

    /**
     * Context ignored; lays out nothing itself: RecyclerView reads orientation and pending.
     */
    public LinearLayoutManager(Context context) {
    }

    public void a(int orientation) {
        this.orientation = orientation;
        if (view != null) {
            view.scrollTo(0, 0);
            view.requestLayout();
        }
    }

    public void c(int position) {
        pending = position;
        if (view != null) {
            view.requestLayout();
        }
    }
}
