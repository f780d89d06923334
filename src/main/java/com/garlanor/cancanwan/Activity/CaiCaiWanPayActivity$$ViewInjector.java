/*
 * Binds the pay screen's views to the fields of CaiCaiWanPayActivity and clears them again. inject
 * looks up each view by resource id through the finder, casts it to the field's widget type and
 * stores it on the target. The back text and the confirm button also get click listeners that
 * forward to target.onViewClicked. reset nulls the same eight fields, so it is the counterpart
 * that drops the references inject set.
 */
package com.garlanor.cancanwan.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelio.cancanwan.R;

public class CaiCaiWanPayActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garlanor.cancanwan.Activity.CaiCaiWanPayActivity target, Object source) {
    View view;
    // The description string names the field and the method that need this view, so a missing id
    // is reported in terms of that binding. One lookup serves both the cast and the listener.
    view = finder.findRequiredView(source, R.id.ding_dan_zhi_fu_fanhui, "field 'dingDanZhiFuFanhui' and method 'onViewClicked'");
    target.dingDanZhiFuFanhui = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.dingDanName = (TextView) finder.findRequiredView(source, R.id.ding_dan_name, "field 'dingDanName'");
    target.dingDanJinEr = (TextView) finder.findRequiredView(source, R.id.ding_dan_jin_er, "field 'dingDanJinEr'");
    target.dingDanUserYuEr = (TextView) finder.findRequiredView(source, R.id.ding_dan_user_yu_er, "field 'dingDanUserYuEr'");
    target.radionbuttonYuEr = (RadioButton) finder.findRequiredView(source, R.id.radionbutton_yu_er, "field 'radionbuttonYuEr'");
    target.radionbuttonWeiXin = (RadioButton) finder.findRequiredView(source, R.id.radionbutton_wei_xin, "field 'radionbuttonWeiXin'");
    target.radionbutton_zhi_fu_bao = (RadioButton) finder.findRequiredView(source, R.id.radionbutton_zhi_fu_bao, "field 'radionbutton_zhi_fu_bao'");
    view = finder.findRequiredView(source, R.id.que_ren_zhi_fu, "field 'queRenZhiFu' and method 'onViewClicked'");
    target.queRenZhiFu = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears exactly the fields inject assigns. The listeners stay on the views themselves.
   */
  public static void reset(com.garlanor.cancanwan.Activity.CaiCaiWanPayActivity target) {
    target.dingDanZhiFuFanhui = null;
    target.dingDanName = null;
    target.dingDanJinEr = null;
    target.dingDanUserYuEr = null;
    target.radionbuttonYuEr = null;
    target.radionbuttonWeiXin = null;
    target.radionbutton_zhi_fu_bao = null;
    target.queRenZhiFu = null;
  }
}
