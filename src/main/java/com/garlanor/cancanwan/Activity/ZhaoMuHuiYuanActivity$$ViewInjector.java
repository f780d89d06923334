/*
 * Binds the activity's loading overlay and loading indicator to their layout views, and reset
 * clears both fields again.
 */
package com.garlanor.cancanwan.Activity;

import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.pelnelio.cancanwan.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ZhaoMuHuiYuanActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ZhaoMuHuiYuanActivity target, Object source) {
    target.frameLayoutAnim = (FrameLayout) finder.findRequiredView(source, R.id.frameLayout_anim, "field 'frameLayoutAnim'");
    target.loadAnim = (AVLoadingIndicatorView) finder.findRequiredView(source, R.id.load_anim, "field 'loadAnim'");
  }

  /**
   * Nulls both bound fields so the activity stops holding the views.
   */
  public static void reset(ZhaoMuHuiYuanActivity target) {
    target.frameLayoutAnim = null;
    target.loadAnim = null;
  }
}
