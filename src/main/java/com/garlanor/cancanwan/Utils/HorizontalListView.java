/*
 * Lays out every adapter item as a child in one row and shifts the row by mNextX on each layout. A
 * new adapter or any observer call sets mDataChanged and requests a layout; the next onMeasure or
 * onLayout then rebuilds every child through fillChildren before sizing them. onLayout recomputes
 * mMaxX from the children's measured widths, clamps mNextX into 0..mMaxX, and places the children
 * left to right. Touches go through one GestureDetector: a mostly horizontal scroll moves mNextX
 * and requests a layout, and a tap reports the child under the finger as an item click.
 */
package com.garlanor.cancanwan.Utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out in one row. Every adapter item becomes a child, side by side; a horizontal drag
 * scrolls the row. mNextX is the current scroll offset and mMaxX the largest one (the row's width
 * beyond the visible width), both in pixels.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    public int mMaxX = 0;
    public int mNextX = 0;

    private ListAdapter mAdapter;
    /**
     * Set by every data change and cleared only by fillChildren.
     */
    private boolean mDataChanged = false;
    /**
     * True once the current gesture has been claimed as a horizontal drag.
     */
    private boolean mDragging = false;
    private GestureDetector mGesture;

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A change keeps the current offset; the next onLayout clamps it into the new range.
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Invalidated data starts the row again from its left end.
            mNextX = 0;
            mDataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGesture = new GestureDetector(context, mOnGesture);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering stops the old adapter's changes from triggering layouts of this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A new adapter starts at the left end and forces a full rebuild.
        mNextX = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /** Rebuilds the children from the adapter, one per item. */
    private void fillChildren() {
        // Every call drops all children and creates each one again. getView gets null as the
        // convert view, so no view is reused and each item gets its own child.
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                // Children inflated without a parent can lack layout params; they default to wrap
                // content in both directions.
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Passing true for preventRequestLayout adds the child without asking for another
                // layout, since this runs inside measure or layout.
                addViewInLayout(child, -1, lp, true);
            }
        }
        // Cleared here so that onLayout does not rebuild the children onMeasure has just built.
        mDataChanged = false;
    }

    /**
     * The row's width is whatever the parent offers. Its height is exact when the spec is exact;
     * otherwise it is the tallest child plus vertical padding, within the parent's limit.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            fillChildren();
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // A fixed width is passed on exactly. Wrap content and match parent both become
            // unspecified, so the child takes its natural width and the row can extend past the
            // screen.
            int childWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec;
            // For height, a fixed value is exact. Match parent is exact to the inner height only
            // when this view's height is exact. An unspecified parent passes unspecified on, and
            // any other case limits the child to at most the inner height.
            if (lp.height >= 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.EXACTLY && lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
            }
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // getDefaultSize returns the spec size for exact and at-most specs; only an unspecified
        // spec falls back to the suggested minimum.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Data can change between measure and layout. After rebuilding, the new children are
        // measured at the current size so their widths below are valid.
        if (mDataChanged) {
            fillChildren();
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        }
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // Three 120px children in a 300px row with no padding give a total of 360 and an mMaxX of
        // 60. When the children fit, the difference is negative and mMaxX is 0, so the row cannot
        // scroll.
        mMaxX = Math.max(0, total - (getWidth() - getPaddingLeft() - getPaddingRight()));
        // This also handles shrinking data: with mNextX at 60 and a new mMaxX of 20, the row snaps
        // back to 20.
        mNextX = Math.max(0, Math.min(mNextX, mMaxX));

        // Starting at the left padding minus the offset pushes scrolled-past children left of the
        // view; every child is laid out, even those off screen.
        int x = getPaddingLeft() - mNextX;
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each new gesture starts as not dragging, so taps still reach the children.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDragging = false;
        }
        // The detector sees events here even when a child handles them, so onScroll can set
        // mDragging and make this method start returning true.
        mGesture.onTouchEvent(ev);
        // Once the finger drags, the row takes the gesture and its children get a cancel.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mGesture.onTouchEvent(ev);
        // Returning true keeps the rest of the gesture coming here even when no child took the
        // down event, so drags over empty space still scroll.
        return true;
    }

    private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // The detector reports scrolls and taps only after a down that returned true.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Child bounds already include the scroll offset from onLayout, so event coordinates
            // compare to them directly. The index equals the adapter position because children are
            // added in adapter order.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                        && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                    performItemClick(child, i, mAdapter.getItemId(i));
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!mDragging) {
                // The first scroll decides the direction. A mostly vertical or equal move is left
                // to the parent, such as an enclosing vertical list.
                if (Math.abs(distanceX) <= Math.abs(distanceY)) {
                    return false;
                }
                mDragging = true;
                // From here on, the parent may not take the gesture away, even if the finger then
                // moves vertically.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // distanceX is the previous x minus the current x, so a finger moving left by 30px
            // gives +30 and shifts the children 30px left. onLayout clamps any overshoot at 0 or
            // mMaxX.
            mNextX += (int) distanceX;
            requestLayout();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling does nothing, so the row stops where the finger lifts, with no momentum.
            return false;
        }
    };
}
