// Stand-in for the support library's RecyclerView item decoration.
package android.support.v7.widget;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class cs {
    public void a(Canvas canvas, RecyclerView parent) {
    }

    public void a(Rect outRect, int itemPosition, RecyclerView parent) {
    }
}
