// Stand-in for the support library's RecyclerView view holder.
package android.support.v7.widget;

import android.view.View;

public abstract class dj {
    final View itemView;
    int position = -1;

    public dj(View itemView) {
        this.itemView = itemView;
    }

    public final int d() {
        return position;
    }
}
