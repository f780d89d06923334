/* Stand-in for the com.byl.testdate.widget wheel: a View showing the current item (with its label) between its
   neighbours; dragging up or down turns it one item per row height, wrapping round when cyclic, and tells the
   scroll listeners when turning starts and stops. */
package com.byl.testdate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws three rows, each twice the text size tall, centred on currentItem. A drag turns the wheel
 * one item for each full row height moved, and the leftover distance carries over to the next
 * move. setCurrentItem clamps the index, or wraps it on a cyclic wheel: with 12 items, -1 gives
 * ((-1 % 12) + 12) % 12 = 11. Scroll listeners hear "started" on the first step of a drag and
 * "finished" when the finger lifts or the touch is cancelled.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private NumericWheelAdapter adapter;
    private int currentItem;
    private String label = "";
    private boolean cyclic;
    private float lastY;
    private boolean scrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Out-of-range indexes wrap round on a cyclic wheel and stop at the ends otherwise. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count <= 0) return;
        currentItem = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        invalidate();
    }

    private float rowHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = paint.measureText("0000" + label) + paint.getTextSize();
        if (adapter != null && adapter.getItemsCount() > 0) {
            width = paint.measureText(adapter.getItem(adapter.getItemsCount() - 1) + label) + paint.getTextSize();
        }
        setMeasuredDimension(resolveSize((int) width, widthMeasureSpec), resolveSize((int) (rowHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count <= 0) return;
        float centerY = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int offset = -(VISIBLE_ITEMS / 2); offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = currentItem + offset;
            if (cyclic) index = ((index % count) + count) % count;
            else if (index < 0 || index >= count) continue;
            paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            String text = adapter.getItem(index) + (offset == 0 ? label : "");
            canvas.drawText(text, getWidth() / 2f, centerY + offset * rowHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                int steps = (int) ((event.getY() - lastY) / rowHeight());
                if (steps != 0) {
                    if (!scrolling) {
                        scrolling = true;
                        for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) l.onScrollingStarted(this);
                    }
                    // Dragging down brings the earlier items into the middle.
                    setCurrentItem(currentItem - steps);
                    lastY += steps * rowHeight();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) l.onScrollingFinished(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
