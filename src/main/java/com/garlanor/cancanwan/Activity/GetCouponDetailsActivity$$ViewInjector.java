/*
 * Shows the views of GetCouponDetailsActivity's layout to its fields and sends clicks on five of
 * them to one handler. inject looks up each id through the finder, casts the result to the field's
 * widget type and stores it on the target. The back, more coupons, my coupons, share and look
 * views also get a listener that forwards to target.onViewClicked. reset clears all sixteen fields
 * again, so inject must run after the layout is set, and reset only once the views are no longer
 * used.
 */
package com.garlanor.cancanwan.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.View.CircleImageView;
import com.garlanor.cancanwan.View.NoSlidingListView;

public class GetCouponDetailsActivity$$ViewInjector {
  /**
   * The description passed with each id names the field and, where one is bound, the click method,
   * so a failed lookup can report which binding had no view. Each cast requires the layout to
   * declare that id with the matching widget type.
   */
  public static void inject(ButterKnife.Finder finder, final GetCouponDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = (TextView) view;
    // The listener reaches target through the final parameter and passes the clicked view on, so
    // onViewClicked tells the five views apart by their id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.tvCount = (TextView) finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvStoptime = (TextView) finder.findRequiredView(source, R.id.tv_stoptime, "field 'tvStoptime'");
    target.lvDetails = (NoSlidingListView) finder.findRequiredView(source, R.id.lv_details, "field 'lvDetails'");
    view = finder.findRequiredView(source, R.id.rl_morecoupon, "field 'rlMorecoupon' and method 'onViewClicked'");
    target.rlMorecoupon = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_mycoupon, "field 'rlMycoupon' and method 'onViewClicked'");
    target.rlMycoupon = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.tvName = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.ivHeadimg = (CircleImageView) finder.findRequiredView(source, R.id.iv_headimg, "field 'ivHeadimg'");
    target.tvUsername = (TextView) finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvPrice = (TextView) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvType = (TextView) finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvDetails = (TextView) finder.findRequiredView(source, R.id.tv_details, "field 'tvDetails'");
    target.tvTime = (TextView) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_look, "field 'tvLook' and method 'onViewClicked'");
    target.tvLook = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.llRoot = (LinearLayout) finder.findRequiredView(source, R.id.ll_root, "field 'llRoot'");
  }

  /**
   * Nulls every field that inject set; the click listeners stay on the views and still hold the
   * target.
   */
  public static void reset(GetCouponDetailsActivity target) {
    target.tvBack = null;
    target.tvCount = null;
    target.tvStoptime = null;
    target.lvDetails = null;
    target.rlMorecoupon = null;
    target.rlMycoupon = null;
    target.tvShare = null;
    target.tvName = null;
    target.ivHeadimg = null;
    target.tvUsername = null;
    target.tvPrice = null;
    target.tvType = null;
    target.tvDetails = null;
    target.tvTime = null;
    target.tvLook = null;
    target.llRoot = null;
  }
}
