// Stand-in for the PagerSlidingTabStrip library's tab strip (a row of page titles).
package com.astuetz;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.dg;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library's strip, a horizontally scrolling view that draws an indicator under the
 * current tab, this is a fixed row of equal-width text tabs.
 */
public class PagerSlidingTabStrip extends LinearLayout {
    private dg delegate;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(final ViewPager pager) {
        removeAllViews();
        for (int p = 0; p < pager.getAdapter().b(); p++) {
            final int page = p;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().c(p));
            tab.setGravity(Gravity.CENTER);
            tab.setSelected(p == pager.getCurrentItem());
            tab.setOnClickListener(v -> pager.a(page, true));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        pager.setOnPageChangeListener(new dg() {
            public void a(int position, float offset, int offsetPixels) {
                if (delegate != null) {
                    delegate.a(position, offset, offsetPixels);
                }
            }

            public void a(int position) {
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setSelected(i == position);
                }
                if (delegate != null) {
                    delegate.a(position);
                }
            }

            public void b(int state) {
                if (delegate != null) {
                    delegate.b(state);
                }
            }
        });
    }

    public void setOnPageChangeListener(dg listener) {
        delegate = listener;
    }
}
