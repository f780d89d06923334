/*
 * Shows the nearby category panel. The constructor inflates the layout and starts a background
 * thread that creates all buttons, then passes every attach and pager change to
 * CanCanWanActivity.uihandler. The left column gets 13 first-level category buttons, each paired
 * with one pager page of second-level buttons. The pager's page change listener and the buttons'
 * title listeners share yi_ji_fen_lei_list, so the highlight and the page follow each other. The
 * close control and every second-level button remove the panel from its parent.
 */
package com.garlanor.cancanwan.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.CanCanWanActivity;
import com.garlanor.cancanwan.EventListeners.PageChangeListener;
import com.garlanor.cancanwan.EventListeners.PagerTitleClickListener;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.Utils.AddViewUtils;
import com.garlanor.cancanwan.ViewAdapter.pageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：附近的分类界面
 */

// TODO: 给分类数据未完成
public class PageFuJinFenlei extends LinearLayout {
    private View v;
    private PageFuJinFenlei pagefujinfenlei;
    private Context context;


    @SuppressLint("NewApi")
    public PageFuJinFenlei(final Context context) {
        super(context);
        v = LayoutInflater.from(context).inflate(R.layout.page_b_a_fu_jin_fen_lei, null);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fenlei_father= findViewById(R.id.fen_lei_father);
        // The empty click listener makes the container clickable, so taps on the panel's
        // background are consumed and do not reach views underneath.
        fenlei_father.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        pagefenlei0 = v.findViewById(R.id.page_fu_jin_fen_lei0);
        // Casts getParent to ViewGroup to remove the panel, so this works only while the panel is
        // attached to a layout.
        pagefenlei0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup)getParent()).removeView(PageFuJinFenlei.this);
            }
        });
        pagefujinfenlei = this;
        this.context = context;

        // Button creation runs off the main thread; the views are attached only inside runnables
        // posted to the UI handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                setview();
            }
        }).start();



    }

    @SuppressLint("NewApi")
    private void setview(){
        // TODO: 这里给分类添加数据

        final List<List<View>> fen_lei_button_list = new ArrayList<>();
        // Builds 20 groups of second-level buttons. Group i holds (20 - i) * 2 buttons, so group 0
        // has 40 and group 19 has 2. Only groups 0 to 12 are shown, because the loop below creates
        // 13 categories.
        for (int i = 0; i < 20; i++) {
            List<View> er_ji_fen_lei_list = new ArrayList<>();
            for (int i1 = 0; i1 < (20-i)*2; i1++) {
                final Button bu = new Button(context);
                LinearLayout.LayoutParams lp = new LayoutParams(100, 100);

                bu.setLayoutParams(lp);
                bu.setText(i+"" + "_" + i1);
                // Tapping any second-level button closes the panel in the same way as the close
                // control.
                new setAnimationListener(context, bu, new setAnimationListener.ClickEventer() {
                    @Override
                    public void OnClickEventer() {
                        ((ViewGroup)getParent()).removeView(PageFuJinFenlei.this);
                    }
                });
                BitmapDrawable bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.flowershop));
                bu.setCompoundDrawablesWithIntrinsicBounds(null,bitmapDrawable,null,null);
                // With the background cleared, only the top icon and the "i_i1" label are drawn.
                bu.setBackground(null);
                er_ji_fen_lei_list.add(bu);
            }
            fen_lei_button_list.add(er_ji_fen_lei_list);
        }


        fenlei_father_left = findViewById(R.id.fen_lei_father_lift);
        fenlei_father_viewpage = findViewById(R.id.fen_lei_father_viewpage);

        final List<Button> yi_ji_fen_lei_list = new ArrayList<>();
        final List<View> er_ji_fen_lei_list = new ArrayList<>();
        final LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        final LayoutParams lpe = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(0,0,0,0);
        final LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        lps.gravity = Gravity.CENTER;
        lps.setMargins(10,0,0,0);
        // Each pass creates one first-level button and posts one runnable that adds it to the left
        // column under a 10-pixel white spacer and builds its page from group i.
        for (int i = 0; i < 13; i++) {
            final Button bu = new Button(context);
            // finalI is captured by both the title listener and the posted runnable, so button i
            // is tied to page i and group i.
            final int finalI = i;
            bu.setText("第"+i+"个分类");
            bu.setBackgroundResource(R.color.BaiSe);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.flowershop));
            bu.setCompoundDrawablesWithIntrinsicBounds(bitmapDrawable,null,null,null);

            yi_ji_fen_lei_list.add(bu);
            // The list passed here is still being filled; every listener receives the same list
            // object.
            bu.setOnClickListener(new PagerTitleClickListener(finalI, fenlei_father_viewpage, yi_ji_fen_lei_list, context,false,new PagerTitleClickListener.OnTitleClick() {
                @Override
                public void onTitleClick() {
                    // Resets every category to white with the zero-margin lp, then marks the
                    // tapped one light grey with the 10-pixel left margin of lps.
                    for (Button button : yi_ji_fen_lei_list) {
                        button.setBackgroundColor(Color.argb(255,255,255,255));
                        button.setLayoutParams(lp);
                    }

                    bu.setBackgroundColor(Color.argb(255,250,250,250));
                    bu.setLayoutParams(lps);
                }

            }));
            CanCanWanActivity.uihandler.post(new Runnable() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void run() {
                    View spaceview = new View(context);
                    LayoutParams lp5 = new LayoutParams(LayoutParams.MATCH_PARENT,10);
                    lp5.gravity = Gravity.CENTER;
                    spaceview.setBackgroundResource(R.color.BaiSe);
                    fenlei_father_left.addView(spaceview,lp5);
                    fenlei_father_left.addView(bu,lp);
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setBackgroundColor(Color.argb(255,250,250,250));
                    linearLayout.setLayoutParams(lpe);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    // Posted runnables run in posting order, so page i ends up at index i of
                    // er_ji_fen_lei_list, matching button i.
                    AddViewUtils.AddView(context, linearLayout, fen_lei_button_list.get(finalI), 3, 100, 100);
                    er_ji_fen_lei_list.add(linearLayout);
                }
            });


        }

        // Posted after the 13 category runnables, and the handler runs them in order, so both
        // lists hold 13 entries by the time the adapter is set and index 0 is read.
        CanCanWanActivity.uihandler.post(new Runnable() {
            @Override
            public void run() {
                PageChangeListener pageChangeListener = new PageChangeListener(yi_ji_fen_lei_list, context, false, new PageChangeListener.OnPageSelected() {
                    @Override
                    public void onPageSelected(int position) {
                        for (Button bu1 : yi_ji_fen_lei_list) {
                            bu1.setBackgroundColor(Color.argb(255,255,255,255));
                        }
                        yi_ji_fen_lei_list.get(position).setBackgroundColor(Color.argb(255,250,250,250));
                    }
                });
                fenlei_father_viewpage.setOnPageChangeListener(pageChangeListener);

                fenlei_father_viewpage.setAdapter(new pageAdapter(er_ji_fen_lei_list));
                fenlei_father_viewpage.setCurrentItem(0);
                // Marks the first category as selected directly, with the light grey background,
                // orange text and the left margin of lps.
                yi_ji_fen_lei_list.get(0).setBackgroundColor(Color.argb(255,250,250,250));
                yi_ji_fen_lei_list.get(0).setTextColor(Color.argb(255,244,131,0));
                yi_ji_fen_lei_list.get(0).setLayoutParams(lps);
            }

        });
    }

    private LinearLayout fenlei_father;

    private LinearLayout fenlei_father_left;
    private ViewPager fenlei_father_viewpage;
    private TextView pagefenlei0;

}
