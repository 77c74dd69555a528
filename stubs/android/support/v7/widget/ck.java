// Stand-in for the support library's RecyclerView adapter.
package android.support.v7.widget;

import android.view.ViewGroup;

public abstract class ck {
    RecyclerView view;

    public abstract int a();

    public abstract dj a(ViewGroup parent, int viewType);

    public abstract void a(dj holder, int position);

    public int a(int position) {
        return 0;
    }

    /**
     * Rebuilds at once; the library waits for layout.
     */
    public final void c() {
        if (view != null) {
            view.rebuild();
        }
    }
}
