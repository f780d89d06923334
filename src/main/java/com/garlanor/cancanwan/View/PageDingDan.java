/*
 * Builds the order screen: inflates its layout, sets the top bar height to AppConstant.pinmugao
 * and puts two PageShouYieTuiChongShangJia pages in a ViewPager, one for each title button. Page
 * swipes and title taps both work through the shared tvlist, so the current page and the marked
 * button stay in step. On every page change both buttons lose their bottom drawable, and setlin
 * draws a red strip under the selected one. A separate animated control opens
 * WoDeCaiCaiWanJiLuActivity.
 */
package com.garlanor.cancanwan.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.WoDeCaiCaiWanJiLuActivity;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.EventListeners.PageChangeListener;
import com.garlanor.cancanwan.EventListeners.PagerTitleClickListener;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.ViewAdapter.pageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：订单分页面
 */

public class PageDingDan extends LinearLayout {
    private View v;
    private ViewPager viewpage;
    private List<View> list;
    final List<Button> tvlist;
    /**
     * This field is reassigned between the two page constructions, so the first page gets
     * "DingDan" and the second gets "DingDan_"; the value matters only while the pages are being
     * built.
     */
    private String str = "DingDan";
    private LinearLayout shequlin;

    public PageDingDan(Context context) {
        super(context);
        v = LayoutInflater.from(context).inflate(R.layout.page_d_ding_dan, null);
        addView(v,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        // Looked up through this view's findViewById because the inflated layout is now a child;
        // the field itself is declared below the constructor.
        top = findViewById(R.id.top);
        top.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, AppConstant.pinmugao));
        viewpage = (ViewPager) v.findViewById(R.id.page_ding_dan_viewpage);
        list= new ArrayList<>();
        tvlist = new ArrayList<>();
        list.add(new PageShouYieTuiChongShangJia(context,str));
        str = "DingDan_";
        list.add(new PageShouYieTuiChongShangJia(context,str));
        tvlist.add((Button) v.findViewById(R.id.ding_dan_quan_bu));
        tvlist.add((Button) v.findViewById(R.id.ding_dan_dai_ping_jia));
        shequlin = (LinearLayout) v.findViewById(R.id.dingdanlin);
        viewpage.setAdapter(new pageAdapter(list));
        viewpage.setOnPageChangeListener(new PageChangeListener(tvlist, context, false,
                new PageChangeListener.OnPageSelected() {
                    @Override
                    public void onPageSelected(int position) {
                        // Indices 0 and 1 are hard-coded to the two title buttons, so a third tab
                        // would need its own line here or it would keep a stale strip.
                        tvlist.get(0).setCompoundDrawables(null,null,null,null);
                        tvlist.get(1).setCompoundDrawables(null,null,null,null);
                        setlin(position);
                    }
                }));
        for (int i = 0; i < tvlist.size(); i++) {
            tvlist.get(i).setOnClickListener(new PagerTitleClickListener(i, viewpage, tvlist, context, false));
        }
        new setAnimationListener(getContext(), findViewById(R.id.ding_dan_cai_cai_wan), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                getContext().startActivity(new Intent(getContext(), WoDeCaiCaiWanJiLuActivity.class));
            }
        });
    }

    private LinearLayout top;
    /**
     * Draws a 2-pixel red strip as the bottom compound drawable. setCompoundDrawables needs
     * explicit bounds, and the width comes from the button's current width, which is 0 before
     * layout and gives an empty strip. justpage must be 0 or 1.
     */
    public void setlin(int justpage){
        ColorDrawable dw = new ColorDrawable(Color.RED);
        dw.setBounds(0, 0,  tvlist.get(justpage).getWidth(), 2);
        tvlist.get(justpage).setCompoundDrawables(null,null,null,dw);
    }
}
