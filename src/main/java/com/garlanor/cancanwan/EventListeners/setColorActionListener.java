/*
 * A touch listener and a click listener are set on the same view. The touch listener only swaps
 * backgrounds and returns false, so the view's own touch handling still turns a press and release
 * into the click that runs selectEvent().
 */
package com.garlanor.cancanwan.EventListeners;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Makes a view clickable with a colour cue: while the finger is down the view shows a light grey
 * background, its own background comes back on release, and a click runs selectEvent().
 */
public class setColorActionListener {

    public interface selectEvent {
        void selectEvent();
    }

    public setColorActionListener(View view, final selectEvent event) {
        view.setOnTouchListener(new View.OnTouchListener() {
            // The view's background from before the press, held from ACTION_DOWN until ACTION_UP
            // or ACTION_CANCEL puts it back.
            private Drawable background;
            private boolean pressed;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Without this guard, a second ACTION_DOWN before a release would save the
                        // grey drawable as the background, and the view would stay grey after
                        // release.
                        if (!pressed) {
                            background = v.getBackground();
                            pressed = true;
                        }
                        v.setBackground(new ColorDrawable(Color.argb(255, 230, 230, 230)));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (pressed) {
                            v.setBackground(background);
                            pressed = false;
                        }
                        break;
                }
                // Returning true would consume the events, so the view would never see a click and
                // selectEvent() would not run.
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event.selectEvent();
            }
        });
    }
}
