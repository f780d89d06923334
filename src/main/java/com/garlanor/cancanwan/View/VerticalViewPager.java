package com.garlanor.cancanwan.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 垂直的滑动控件
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
	private void init() {
		// Pages are drawn in reverse order, and each page is moved by VerticalPageTransformer
		// below.
		setPageTransformer(true, new VerticalPageTransformer());
		// Turns off the edge glow, which would otherwise appear on the horizontal axis.
		setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Cancels the horizontal slide of each page and moves it vertically instead.
     */
    @SuppressLint("NewApi")
	private class VerticalPageTransformer implements ViewPager.PageTransformer {

        @SuppressLint("NewApi")
		@Override
        public void transformPage(View view, float position) {

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen above.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
        		view.setAlpha(1);
                // Cancels ViewPager's own horizontal offset. Example: width 1080 at position 0.5
                // gives -540.
                view.setTranslationX(view.getWidth() * -position);
                // Moves the page down by the same fraction of its height. Example: height 1920 at
                // position 0.5 gives 960.
                float yPosition = position * view.getHeight();
                view.setTranslationY(yPosition);
            	
            } else { // (1,+Infinity]
                // This page is way off-screen below.
        		view.setAlpha(0);
            }
        }

    }
    
    
    /**
     * Swaps the X and Y coordinates of your touch event.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        // Maps the axes proportionally. On a 1080x1920 view, a touch at y=960 becomes x=540.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);

        return ev;
    }

    @SuppressWarnings("deprecation")
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // swapXY changes ev in place, and applying it twice gives back the original point.
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev); // return touch coordinates to original reference frame for any child views
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The event is left swapped after this, since it is not restored here.
        return super.onTouchEvent(swapXY(ev));
    }
}
