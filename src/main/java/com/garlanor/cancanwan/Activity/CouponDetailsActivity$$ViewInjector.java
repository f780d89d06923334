/*
 * Binds the views of CouponDetailsActivity from an inflated source in one pass and can unbind them
 * again. inject looks up each required view by id, casts it to the field's type and assigns it.
 * For the back button and the use row it also installs a click listener that forwards to
 * onViewClicked. reset nulls the same ten fields.
 */
package com.garlanor.cancanwan.Activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.View.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class CouponDetailsActivity$$ViewInjector {
  /**
   * Each lookup is required: the description string names the field and method involved, so a
   * missing id can be reported against them.
   */
  public static void inject(ButterKnife.Finder finder, final CouponDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = (TextView) view;
    // Back and use both route to the single onViewClicked handler, which tells them apart by view
    // id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_headimg, "field 'ivHeadimg'");
    target.ivHeadimg = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_use, "field 'rlUse' and method 'onViewClicked'");
    target.rlUse = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvone, "field 'tvone'");
    target.tvone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvtwo, "field 'tvtwo'");
    target.tvtwo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvthree, "field 'tvthree'");
    target.tvthree = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvfour, "field 'tvfour'");
    target.tvfour = (TextView) view;
  }

  /**
   * Clears every injected reference so the activity no longer holds the views.
   */
  public static void reset(CouponDetailsActivity target) {
    target.tvBack = null;
    target.ivHeadimg = null;
    target.tvPrice = null;
    target.tvTime = null;
    target.rlUse = null;
    target.tvType = null;
    target.tvone = null;
    target.tvtwo = null;
    target.tvthree = null;
    target.tvfour = null;
  }
}
