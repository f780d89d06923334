/*
 * Binds NoUseActivity's back icon, coupon list and empty panel by id, and wires the back icon to
 * the activity's onViewClicked. reset sets the three fields back to null.
 */
package com.garlanor.cancanwan.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pelnelio.cancanwan.R;

public class NoUseActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.garlanor.cancanwan.Activity.NoUseActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = (ImageView)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(android.view.View v) {
                // Calls the no-argument onViewClicked, so the clicked view is not passed on.
                target.onViewClicked();
            }
        });
        target.lvCouponList = (ListView)finder.findRequiredView(source, R.id.lv_coupon_list, "field 'lvCouponList'");
        target.rlNull = (RelativeLayout)finder.findRequiredView(source, R.id.rl_null, "field 'rlNull'");
    }

    public static void reset(com.garlanor.cancanwan.Activity.NoUseActivity target) {
        target.ivBack = null;
        target.lvCouponList = null;
        target.rlNull = null;
    }
}
