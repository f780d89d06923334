/*
 * Binds the views of MyCouponListActivity. inject looks up four views by id in the given source,
 * stores them in the activity's fields, and sends clicks on the back icon and on tv_nouse to
 * onViewClicked. reset clears those fields again. The text passed to each lookup names the field
 * and method that the error message reports if the view is missing.
 */
package com.garlanor.cancanwan.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelio.cancanwan.R;

public class MyCouponListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.garlanor.cancanwan.Activity.MyCouponListActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = (ImageView)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        target.rlNull = (RelativeLayout)finder.findRequiredView(source, R.id.rl_null, "field 'rlNull'");
        view = finder.findRequiredView(source, R.id.tv_nouse, "field 'tvNouse' and method 'onViewClicked'");
        target.tvNouse = (TextView)view;
        // MyCouponListActivity.setEvent later sets its own listener on this view, which replaces
        // this one.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        target.lvCouponList = (ListView)finder.findRequiredView(source, R.id.lv_coupon_list, "field 'lvCouponList'");
    }

    /**
     * Drops the activity's view references, so any view access made after reset would throw
     * NullPointerException.
     */
    public static void reset(com.garlanor.cancanwan.Activity.MyCouponListActivity target) {
        target.ivBack = null;
        target.rlNull = null;
        target.tvNouse = null;
        target.lvCouponList = null;
    }
}
