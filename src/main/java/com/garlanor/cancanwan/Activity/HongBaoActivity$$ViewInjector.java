/*
 * Binds HongBaoActivity's rl_get view to its rlGet field and makes a click on it call
 * onViewClicked. That method takes no argument, so the listener drops the clicked view. reset
 * clears the field again.
 */
package com.garlanor.cancanwan.Activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pelnelio.cancanwan.R;

public class HongBaoActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.garlanor.cancanwan.Activity.HongBaoActivity target, Object source) {
        View view;
        // The lookup fails with this description if the layout has no such view.
        view = finder.findRequiredView(source, R.id.rl_get, "field 'rlGet' and method 'onViewClicked'");
        target.rlGet = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked();
                    }
                });
    }

    public static void reset(com.garlanor.cancanwan.Activity.HongBaoActivity target) {
        target.rlGet = null;
    }
}
