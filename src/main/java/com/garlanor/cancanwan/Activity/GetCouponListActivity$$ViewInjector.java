/*
 * Binds the coupon list screen's views to the activity's fields and wires up its clicks. inject
 * looks up each view by id in the source, casts it to the field's type and stores it on the
 * target. The back text, home and share views also get a listener that passes the clicked view to
 * the single onViewClicked method, which tells them apart by id. reset nulls the same five fields.
 */
package com.garlanor.cancanwan.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelio.cancanwan.R;

public class GetCouponListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.garlanor.cancanwan.Activity.GetCouponListActivity target, Object source) {
        View view;
        // The description string names the field and method in the error reported when the
        // required view is not found.
        view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        target.tvBack = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        // The list and the root layout are bound without listeners.
        view = finder.findRequiredView(source, R.id.lv_youhuiquan, "field 'lvYouhuiquan'");
        target.lvYouhuiquan = (ListView) view;
        view = finder.findRequiredView(source, R.id.rl_home, "field 'rlHome' and method 'onViewClicked'");
        target.rlHome = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_share, "field 'rlShare' and method 'onViewClicked'");
        target.rlShare = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_root, "field 'llRoot'");
        target.llRoot = (LinearLayout) view;
    }

    /**
     * Clears every field that inject set, releasing the activity's references to its views.
     */
    public static void reset(com.garlanor.cancanwan.Activity.GetCouponListActivity target) {
        target.tvBack = null;
        target.lvYouhuiquan = null;
        target.rlHome = null;
        target.rlShare = null;
        target.llRoot = null;
    }
}
