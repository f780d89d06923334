/*
 * Drives a show/hide toggle. Each toggle reads hideView's visibility to choose a direction,
 * rotates down with a 300 ms view animation, and runs a 300 ms ValueAnimator that writes the
 * height into hideView's layout params on every frame. The open height is converted from dp to
 * pixels once, in the constructor. hideView becomes VISIBLE before opening and GONE only when a
 * close animation ends.
 */
package com.garlanor.cancanwan.Utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Opens or closes hideView by animating its height between 0 and height (in dp), and turns the
 * down view to point up while it is open.
 */
public class HiddenAnimUtils {
    private View hideView;
    private View down;
    private int heightPx;

    public static HiddenAnimUtils newInstance(Context context, View hideView, View down, int height) {
        return new HiddenAnimUtils(context, hideView, down, height);
    }

    private HiddenAnimUtils(Context context, View hideView, View down, int height) {
        this.hideView = hideView;
        this.down = down;
        // Rounds to the nearest pixel: 45dp at density 1.5 is 67.5, and adding 0.5 before the cast
        // gives 68.
        this.heightPx = (int) (height * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void toggle() {
        if (hideView.getVisibility() == View.VISIBLE) {
            down.animate().rotation(0).setDuration(300);
            // Closing starts from the current height rather than heightPx, so the view shrinks
            // from whatever height it has.
            animate(hideView.getHeight(), 0, true);
        } else {
            // The view must be visible first, or the growing height would not be drawn.
            hideView.setVisibility(View.VISIBLE);
            down.animate().rotation(180).setDuration(300);
            animate(0, heightPx, false);
        }
    }

    private void animate(int from, int to, final boolean hideAtEnd) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = hideView.getLayoutParams();
                lp.height = (Integer) animation.getAnimatedValue();
                // Setting the params again requests a layout, which is what makes the new height
                // appear.
                hideView.setLayoutParams(lp);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a close hides the view at the end; an open leaves it at heightPx.
                if (hideAtEnd) {
                    hideView.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }
}
