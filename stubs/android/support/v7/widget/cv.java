// Stand-in for the support library's RecyclerView child layout params.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class cv extends ViewGroup.MarginLayoutParams {
    public cv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public cv(int width, int height) {
        super(width, height);
    }

    public cv(ViewGroup.MarginLayoutParams source) {
        super(source);
    }
}
