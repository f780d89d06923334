/*
 * Adds load-more to SwipeRefreshLayout by watching raw touch events before they reach any child. A
 * down stores the start height. An up that ends at least touchSlop higher asks canLoad, which
 * finds and caches a ListView child and checks that its last adapter row is visible. When that
 * passes, isLoading is set before onLoad is called, and it stays set until the listener calls
 * setLoading(false).
 */
package com.garlanor.cancanwan.View;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A SwipeRefreshLayout that also loads more: when the finger pushes its ListView up and lets go
 * while the last row is showing, onLoad() runs, unless a load is still going. The listener ends
 * it with setLoading(false).
 */
public class RefreshLayout extends SwipeRefreshLayout {
    private int touchSlop;
    private ListView listView;
    private OnLoadListener onLoadListener;
    private boolean isLoading = false;
    private float yDown;

    public interface OnLoadListener {
        void onLoad();
    }

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        onLoadListener = loadListener;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This sees every event, even those a child or the refresh gesture consumes, and always
        // passes it on unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                yDown = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Raw y grows downward, so yDown minus the up y is how far the finger rose. With a
                // slop of 16, moving from 900 to 880 passes, and 900 to 890 does not.
                if (yDown - event.getRawY() >= touchSlop && canLoad()) {
                    // Set first, so that another release during the load is refused by canLoad.
                    setLoading(true);
                    onLoadListener.onLoad();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean canLoad() {
        // No load starts while one is running or while pull-to-refresh is spinning.
        if (onLoadListener == null || isLoading || isRefreshing()) {
            return false;
        }
        // The ListView is searched for once among the direct children and then kept; a ListView
        // nested deeper is not found.
        if (listView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ListView) {
                    listView = (ListView) child;
                    break;
                }
            }
        }
        // With 20 rows, the last visible position must be 19, meaning the final row is at least
        // partly on screen.
        return listView != null && listView.getAdapter() != null
                && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
    }
}
