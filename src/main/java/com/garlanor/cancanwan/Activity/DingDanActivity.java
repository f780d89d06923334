/*
 * Shows the user's orders as two swipeable pages, each with a title button. The selected page's
 * button carries a red underline. Page index and button index must line up: swiping clears both
 * underlines and draws one on the button at the new position. Tapping a title moves the pager to
 * that index. A back control closes the screen, and another control opens the records activity.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.EventListeners.PageChangeListener;
import com.garlanor.cancanwan.EventListeners.PagerTitleClickListener;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.View.PageShouYieTuiChongShangJia;
import com.garlanor.cancanwan.ViewAdapter.pageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class DingDanActivity extends BaseActivity {
    private ViewPager viewpage;
    private List<View> list;
    private LinearLayout shequlin;
    /**
     * Tag handed to each order page; its value is changed between the two page constructions.
     */
    private String str = "DingDan";
    /**
     * Title buttons in the same order as the pages, so index i selects page i.
     */
    private List<Button> tvlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_dan);
        //设置状态栏
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    /**
     * 设置选中指示
     */
    public void setlin(int pos) {
        // Draws a 2-pixel red bar as the button's bottom drawable, sized to the button's current
        // width. Before layout that width is 0, so nothing visible is drawn.
        Drawable drawable = new ColorDrawable(Color.RED);
        drawable.setBounds(0, 0, tvlist.get(pos).getWidth(), 2);
        tvlist.get(pos).setCompoundDrawables(null, null, null, drawable);
    }

    /**
     * 就是用于组件初始化的地方。
     */
    @Override
    public void initview() {
        viewpage = (ViewPager) findViewById(R.id.page_ding_dan_viewpage);
        list = new ArrayList<>();
        tvlist = new ArrayList<Button>();
        // The first page gets "DingDan" and the second "DingDan_", because str is reassigned
        // between the two constructions.
        list.add(new PageShouYieTuiChongShangJia(DingDanActivity.this, str));
        str = "DingDan_";
        list.add(new PageShouYieTuiChongShangJia(DingDanActivity.this, str));
        // Button order here must match the page order above.
        tvlist.add((Button) findViewById(R.id.ding_dan_quan_bu));
        tvlist.add((Button) findViewById(R.id.ding_dan_dai_ping_jia));
        shequlin = (LinearLayout) findViewById(R.id.dingdanlin);
        viewpage.setAdapter(new pageAdapter(list));

    }

    /**
     * 就是用于数据加载的地方。
     */
    @Override
    public void initData() {
    }

    /**
     * 用于监听的地方
     */
    @Override
    public void setEvent() {
        /**
         * 返回
         */
        new setAnimationListener(DingDanActivity.this, findViewById(R.id.wo_de_ding_dan_fanhui), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });
        //页面改变事件
        viewpage.setOnPageChangeListener(new PageChangeListener(tvlist, DingDanActivity.this, false, new PageChangeListener.OnPageSelected() {
            @Override
            public void onPageSelected(int position) {
                (tvlist.get(0)).setCompoundDrawables(null, null, null, null);
                (tvlist.get(1)).setCompoundDrawables(null, null, null, null);
                setlin(position);
            }
        }));
        //title点击事件
        for (int i = 0; i < tvlist.size(); i++) {
            (tvlist.get(i)).setOnClickListener(new PagerTitleClickListener(i, viewpage, tvlist, DingDanActivity.this, false));
        }

        // Opens the records list from the orders screen.
        new setAnimationListener(DingDanActivity.this, findViewById(R.id.ding_dan_cai_cai_wan), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                startActivity(new Intent(DingDanActivity.this,
                        WoDeCaiCaiWanJiLuActivity.class));
            }
        });
    }
}
