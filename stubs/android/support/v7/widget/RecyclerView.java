// Stand-in for the support library's RecyclerView (lays out one holder per item, no recycling).
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    private ck adapter;
    private LinearLayoutManager layout;
    private final List<cs> decorations = new ArrayList<>();
    private final List<dj> holders = new ArrayList<>();
    private int extent;
    private float lastX, lastY;
    private boolean dragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setAdapter(ck adapter) {
        if (this.adapter != null) {
            this.adapter.view = null;
        }
        this.adapter = adapter;
        adapter.view = this;
        rebuild();
    }

    public void setLayoutManager(LinearLayoutManager manager) {
        if (layout != null) {
            layout.view = null;
        }
        layout = manager;
        manager.view = this;
        scrollTo(0, 0);
        requestLayout();
    }

    /**
     * Ignored here; the library uses it to avoid relayout of the view itself when only adapter
     * contents change.
     */
    public void setHasFixedSize(boolean fixed) {
    }

    public void a(cs decoration) {
        decorations.add(decoration);
        requestLayout();
        invalidate();
    }

    void rebuild() {
        for (dj h : holders) {
            h.position = -1;
        }
        holders.clear();
        removeAllViews();
        for (int p = 0; p < adapter.a(); p++) {
            dj h = adapter.a(this, adapter.a(p));
            h.position = p;
            adapter.a(h, p);
            holders.add(h);
            addView(h.itemView);
        }
    }

    private boolean vertical() {
        return layout == null || layout.orientation == LinearLayoutManager.VERTICAL;
    }

    private Rect offsets(int position) {
        Rect sum = new Rect(), r = new Rect();
        for (cs d : decorations) {
            r.setEmpty();
            d.a(r, position, this);
            sum.set(sum.left + r.left, sum.top + r.top, sum.right + r.right, sum.bottom + r.bottom);
        }
        return sum;
    }

    private static int spec(int parentSpec, int padding, int size, boolean scrolls) {
        if (!scrolls) {
            return getChildMeasureSpec(parentSpec, padding, size);
        }
        return size >= 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean v = vertical();
        int w = 0, h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            cv p = (cv) c.getLayoutParams();
            Rect o = offsets(i);
            int hPad = p.leftMargin + p.rightMargin + o.left + o.right;
            int vPad = p.topMargin + p.bottomMargin + o.top + o.bottom;
            c.measure(spec(widthSpec, getPaddingLeft() + getPaddingRight() + hPad, p.width, !v),
                    spec(heightSpec, getPaddingTop() + getPaddingBottom() + vPad, p.height, v));
            int cw = c.getMeasuredWidth() + hPad, ch = c.getMeasuredHeight() + vPad;
            w = v ? Math.max(w, cw) : w + cw;
            h = v ? h + ch : Math.max(h, ch);
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean v = vertical();
        int pos = v ? getPaddingTop() : getPaddingLeft();
        int target = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            cv p = (cv) c.getLayoutParams();
            Rect o = offsets(i);
            if (layout != null && layout.pending == i) {
                target = pos - (v ? getPaddingTop() : getPaddingLeft());
            }
            int x = v ? getPaddingLeft() + o.left + p.leftMargin : pos + o.left + p.leftMargin;
            int y = v ? pos + o.top + p.topMargin : getPaddingTop() + o.top + p.topMargin;
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
            pos = v ? c.getBottom() + p.bottomMargin + o.bottom : c.getRight() + p.rightMargin + o.right;
        }
        extent = pos + (v ? getPaddingBottom() : getPaddingRight());
        if (layout != null) {
            layout.pending = -1;
        }
        if (target >= 0) {
            scrollTo(target, target);
        } else {
            scrollTo(getScrollX(), getScrollY());
        }
    }

    /**
     * Clamps to the content and scrolls, whereas the library's RecyclerView ignores an absolute
     * scrollTo and only logs a warning.
     */
    @Override
    public void scrollTo(int x, int y) {
        int max = Math.max(0, extent - (vertical() ? getHeight() : getWidth()));
        if (vertical()) {
            super.scrollTo(0, Math.max(0, Math.min(y, max)));
        } else {
            super.scrollTo(Math.max(0, Math.min(x, max)), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (cs d : decorations) {
            d.a(canvas, this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = e.getX();
            lastY = e.getY();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float moved = vertical() ? e.getY() - lastY : e.getX() - lastX;
            dragging |= Math.abs(moved) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        return dragging;
    }

    /**
     * Drags follow the finger with no fling or overscroll, both of which the library adds.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollBy((int) (lastX - e.getX()), (int) (lastY - e.getY()));
        }
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new cv(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new cv(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new cv((MarginLayoutParams) p) : new cv(p.width, p.height);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof cv;
    }
}
