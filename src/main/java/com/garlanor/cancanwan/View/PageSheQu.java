/*
 * Builds the community screen: two Refreshpage pages, each given its own parameter string, sit in
 * a ViewPager. Its title buttons share tvlist with the page change listener and the click
 * listeners. Changing the page clears both buttons' bottom drawables, and setlin underlines the
 * current one in red. The top bar height comes from AppConstant.pinmugao, and a separate animated
 * control opens FaBiaoWenZhangActivity.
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
import com.garlanor.cancanwan.Activity.FaBiaoWenZhangActivity;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.EventListeners.PageChangeListener;
import com.garlanor.cancanwan.EventListeners.PagerTitleClickListener;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.ViewAdapter.pageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：社区分页面
 */

public class PageSheQu extends LinearLayout {
    private View v;
    private ViewPager viewpage;
    private List<View> list;
    private List<Button> tvlist;
    /**
     * The first Refreshpage is built with this value; it is then overwritten with the comments
     * variant before the second page is built, so the construction order fixes which page gets
     * which string.
     */
    private String str = "WenZhang_sort=newp=1mode=Load";
    private LinearLayout shequlin;
    private LinearLayout top;

    public PageSheQu(Context context) {
        super(context);
        v = LayoutInflater.from(context).inflate(R.layout.page_c_she_qu, null);
        addView(v,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        viewpage = (ViewPager) v.findViewById(R.id.page_she_qu_viewpage);
        list= new ArrayList<>();
        tvlist = new ArrayList<>();
        list.add(new Refreshpage(context,str));
        str = "WenZhang_sort=commentsp=1mode=Load";
        list.add(new Refreshpage(context,str));
        tvlist.add((Button) v.findViewById(R.id.she_qu_zui_xin_wen_zhang));
        tvlist.add((Button) v.findViewById(R.id.she_qu_zui_re_wenzhang));
        shequlin = (LinearLayout) v.findViewById(R.id.shequlin);
        top = (LinearLayout) findViewById(R.id.top);
        top.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, AppConstant.pinmugao));
        viewpage.setAdapter(new pageAdapter(list));
        viewpage.setOnPageChangeListener(new PageChangeListener(tvlist, context, false, new PageChangeListener.OnPageSelected() {
            @Override
            public void onPageSelected(int position) {
                // Clears both tabs by fixed index before underlining, so only the selected button
                // keeps a strip.
                tvlist.get(0).setCompoundDrawables(null,null,null,null);
                tvlist.get(1).setCompoundDrawables(null,null,null,null);
                setlin(position);
            }
        }));
        // Each listener gets its own index i along with the pager and tvlist, so the button order
        // in tvlist has to match the page order in list.
        for (int i = 0; i < tvlist.size(); i++) {
            tvlist.get(i).setOnClickListener(new PagerTitleClickListener(i, viewpage, tvlist, context,false));
        }
        new setAnimationListener(context, findViewById(R.id.she_qu_fa_biao), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                getContext().startActivity(new Intent(getContext(), FaBiaoWenZhangActivity.class));
            }
        });
    }


    /**
     * The width is read at call time, so the strip matches the button only after layout; before
     * that getWidth returns 0. The bounds are required because setCompoundDrawables does not size
     * the drawable itself.
     */
    public void setlin(int justpage){
        ColorDrawable dw = new ColorDrawable(Color.RED);
        dw.setBounds(0, 0,  tvlist.get(justpage).getWidth(), 2);
        tvlist.get(justpage).setCompoundDrawables(null,null,null,dw);
    }
}
