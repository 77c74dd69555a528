/*
 * A ViewPager that can stop responding to swipes. While swipeable is false, both touch handlers
 * return false without calling the superclass, so touches are neither intercepted nor consumed and
 * pages change only from code. Each constructor starts the flag as true.
 */
package com.hw.taiwanesesong;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LockableViewPager extends ViewPager {

    private boolean swipeable;

    public LockableViewPager(Context context) {
        super(context);
        swipeable = true;
    }

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeable = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return (this.swipeable) ? super.onTouchEvent(ev) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (this.swipeable) ? super.onInterceptTouchEvent(ev) : false;
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }
}
