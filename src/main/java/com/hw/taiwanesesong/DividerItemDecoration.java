/*
 * Draws a divider drawable, taken from the theme's listDivider attribute, between the children of
 * a RecyclerView and reserves room for it in each item's offset rectangle. The orientation is
 * checked once in setOrientation. It picks both which drawing pass runs and which edge of the
 * offset rectangle gets the divider's intrinsic size, so the painted line lands in the reserved
 * space.
 */
package com.hw.taiwanesesong;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.cs;
import android.support.v7.widget.cv;
import android.view.View;

public class DividerItemDecoration extends cs {

    /**
     * Single-entry attribute array, so index 0 in the constructor refers to listDivider.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    /**
     * Current orientation. Either {@link #HORIZONTAL} or {@link #VERTICAL}.
     */
    private int orientation;

    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;



    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // The typed array is recycled right after the drawable is read; the drawable itself is
        // kept in the divider field.
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * Sets the orientation for this divider. This should be called with
     * {@link #HORIZONTAL} or {@link #VERTICAL}
     *
     * @param orientation {@link #HORIZONTAL} or {@link #VERTICAL}
     */
    public void setOrientation(int orientation) {
        // Any value other than the two LinearLayoutManager constants is rejected, so the drawing
        // and offset branches only ever see these two.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * Draws the dividers for the current orientation.
     *
     * @param c
     * @param parent
     */
    @Override
    public void a(Canvas c, RecyclerView parent) {
        // Anything not VERTICAL falls to horizontal drawing, which, given the check in
        // setOrientation, can only be HORIZONTAL.
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Draws a divider line below each child of the RecyclerView.
     *
     * @param canvas
     * @param parent
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {


        // Dividers span the parent's width inside its padding; for example a width of 1080 with 16
        // pixels of padding on each side gives left 16 and right 1064.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final android.support.v7.widget.cv params = (android.support.v7.widget.cv) child.getLayoutParams();
            // Each divider starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {


        // Vertical extent is the parent's height minus top and bottom padding, the same for every
        // child.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final cv params = (cv) child.getLayoutParams();
            // Each divider starts right of the child's right margin and is as wide as the
            // drawable's intrinsic width.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);

        }
    }

    @Override
    public void a(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == VERTICAL) {
            // Only the bottom edge, or the right edge in horizontal mode, gets extra space, equal
            // to the divider size, which matches where the draw methods paint.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
