// Stand-in for Android-ObservableScrollView's ObservableRecyclerView.
package com.github.ksoichiro.android.observablescrollview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ObservableRecyclerView extends RecyclerView {
    private ObservableScrollViewCallbacks callbacks;
    private ScrollState state = ScrollState.STOP;
    private boolean firstScroll, dragging;

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        state = t > oldt ? ScrollState.UP : t < oldt ? ScrollState.DOWN : state;
        if (callbacks != null) {
            // Passes the view's own scroll offset, whereas the library works out scrollY from the
            // heights of the item views above the first visible one.
            callbacks.onScrollChanged(t, firstScroll, dragging);
        }
        firstScroll = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            firstScroll = dragging = true;
            state = ScrollState.STOP;
            if (callbacks != null) {
                callbacks.onDownMotionEvent();
            }
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (callbacks != null) {
                callbacks.onUpOrCancelMotionEvent(state);
            }
        }
        return handled;
    }
}
