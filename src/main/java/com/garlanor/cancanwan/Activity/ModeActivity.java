/*
 * Hosts a list of nearby shops under a search bar, built from a request path and query passed in
 * the launching Intent. onCreate adds the current city id to the query, and initview hands
 * FuJinShoper one string that joins the path and the query with '!' and appends the stored
 * longitude and latitude. The ViewPager has one page and one title button, wired through the
 * shared page-change and title-click listeners. setEvent then attaches handlers that open other
 * screens.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.EventListeners.PageChangeListener;
import com.garlanor.cancanwan.EventListeners.PagerTitleClickListener;
import com.garlanor.cancanwan.View.FuJinShoper;
import com.garlanor.cancanwan.View.PageFuJinFenlei;
import com.garlanor.cancanwan.View.PageShouYieSouSuoLan;
import com.garlanor.cancanwan.ViewAdapter.pageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ModeActivity extends BaseActivity {

    private ViewPager viewpage;

    private FrameLayout fenleifather;

    private String jie_kou_name, jie_kou_can_shu;

    private LinearLayout sousuofather;

    private TextView pagefenlei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the status bar is made translucent so the layout can draw
            // beneath it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        jie_kou_name=getIntent().getStringExtra("data");
        // data_0 is joined as a query fragment: with data_0 "type=3" and city id 12 the result is
        // "type=3&city_id=12".
        jie_kou_can_shu=getIntent().getStringExtra("data_0")+"&city_id="+ AppConstant.fujincityId;
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        sousuofather= (LinearLayout) findViewById(R.id.activity_mode_sou_suo_father);
        PageShouYieSouSuoLan pageShouYieSouSuoLan=new PageShouYieSouSuoLan(this,false);
        pageShouYieSouSuoLan.getview().setBackgroundResource(R.color.XuanZhongYanSe);
        sousuofather.addView(pageShouYieSouSuoLan,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        fenleifather= (FrameLayout) findViewById(R.id.activity_mode_content_father);
        viewpage= (ViewPager) this.findViewById(R.id.activity_mode_viewpage);
        List<View> views=new ArrayList<>();
        List<Button> buttons=new ArrayList<>();
        // LaAndLo supplies latitude at index 0 and longitude at index 1, matching the lat and lng
        // keys they fill.
        FuJinShoper fuJinShoper=new FuJinShoper(this,jie_kou_name+"!"+jie_kou_can_shu+"&lng="+ AppConstant.LaAndLo[1]+"&lat="+ AppConstant.LaAndLo[0]);
        views.add(fuJinShoper);
        Log.i("ModeActivity", "initview: "+jie_kou_name+"###"+jie_kou_can_shu);
        buttons.add((Button) this.findViewById(R.id.activity_mode_ju_li_zui_jin));
        viewpage.setAdapter(new pageAdapter(views));
        viewpage.setOnPageChangeListener(new PageChangeListener(buttons,this,false));
        // Each button gets its own index, so a tap can move the pager to that page; with one
        // button only index 0 is wired.
        for (int i=0;i<buttons.size();i++){
            buttons.get(i).setOnClickListener(new PagerTitleClickListener(i,viewpage,buttons,this,false));
        }
        pagefenlei= (TextView) findViewById(R.id.activity_mode_fen_lei);
        // setEvent runs after initview and sets a new listener on this same view, which replaces
        // this one, so a tap opens FenLeiActivity.
        pagefenlei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fenleifather.addView(new PageFuJinFenlei(ModeActivity.this));
            }
        });

    }

    @Override
    public void setEvent() {
        this.findViewById(R.id.activity_mode_cai_cai_wan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               startActivity(new Intent(ModeActivity.this,CaiCaiWanActivity.class));
            }
        });
        this.findViewById(R.id.activity_mode_fen_lei).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ModeActivity.this,FenLeiActivity.class));
            }
        });
    }

    @Override
    public void initData() {
    }
}
