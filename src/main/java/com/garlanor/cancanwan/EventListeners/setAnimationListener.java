package com.garlanor.cancanwan.EventListeners;

import android.content.Context;
import android.view.View;
import android.view.animation.ScaleAnimation;

/**
 * Makes a view clickable with a short press animation: on a click the view shrinks a little and
 * springs back, and OnClickEventer() runs at once.
 */
public class setAnimationListener {

    public interface ClickEventer {
        void OnClickEventer();
    }

    public setAnimationListener(Context context, View view, final ClickEventer clickEventer) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleAnimation press = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                press.setDuration(100);
                press.setRepeatCount(1);
                press.setRepeatMode(ScaleAnimation.REVERSE);
                v.startAnimation(press);
                clickEventer.OnClickEventer();
            }
        });
    }
}
