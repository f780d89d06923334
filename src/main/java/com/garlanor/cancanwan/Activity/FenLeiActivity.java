/*
 * Builds a two-level category screen from a shop/cate request. A background thread fetches and
 * parses the category list, then setview turns each top-level category into a title button in the
 * left column and each of its sub-categories into an icon button on one ViewPager page. Title
 * clicks and page swipes share one highlight routine that whitens and indents the selected title.
 * Tapping a sub-category, or a title whose category has no sub-categories, opens another screen
 * with that category's id and closes this one. Adding the views is queued on
 * CanCanWanActivity.uihandler in category order.
 */
package com.garlanor.cancanwan.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.PageChangeListener;
import com.garlanor.cancanwan.EventListeners.PagerTitleClickListener;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.Json.ChildrenThreadImage;
import com.garlanor.cancanwan.Json.HttpPost;
import com.garlanor.cancanwan.JsonAnalysis.ShangJiaFenLeiAnalysis;
import com.garlanor.cancanwan.JsonBean.ShangJiaFenLeiBean;
import com.garlanor.cancanwan.Utils.AddViewUtils;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.ViewAdapter.pageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FenLeiActivity extends BaseActivity {

    /**
     * Shows one page per top-level category, built in setview.
     */
    private ViewPager fenlei_father_viewpage;
    /**
     * Vertical column that receives a 2-pixel divider and a title button for each category.
     */
    private LinearLayout fenlei_father_left;
    /**
     * Parsed category list; it stays null until the request succeeds, and setview checks for that
     * before building anything.
     */
    private List<ShangJiaFenLeiBean> shangjiafenlebeanjsonlist;
    /**
     * Height handed to AddViewUtils for every sub-category page, set to an eighth of the window
     * height in initData.
     */
    private int erjiheight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fen_lei);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        fenlei_father_left = (LinearLayout) findViewById(R.id.activity_fen_lei_father_lift);
        fenlei_father_viewpage = (ViewPager) findViewById(R.id.activity_fen_lei_father_viewpage);
    }

    @Override
    public void initData() {
        // Computed before the thread starts, so setview already has it; a 1600-pixel-tall window
        // gives 200, and each page then receives 200 and 210.
        erjiheight = win_height / 8;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The network call runs on the background thread, and the appkey is generated for
                // the same path as the request URL.
                String jieguo = HttpPost.sendPost(AppConstant.jiekouNam + "shop/cate","appkey="+ AppKey.GetAppKEY("shop/cate"));
                try {
                    JSONObject jsonObject = new JSONObject(jieguo);
                    // Only a code of "0" leads to parsing and building views; any other code, or
                    // any exception while parsing, leaves the screen without categories.
                    if (jsonObject.getString("code").equals("0")) {
                        shangjiafenlebeanjsonlist = ShangJiaFenLeiAnalysis.getshangjiafenleiJson(jsonObject.getJSONArray("data"));
                        setview();
                    }
                } catch (Exception e) {
                }
            }
        };
        new Thread(runnable).start();
    }


    @Override
    public void setEvent() {
        findViewById(R.id.activity_fenlei_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressLint("NewApi")
    private void setview() {
        // Stops here if parsing produced null.
        if (shangjiafenlebeanjsonlist == null) {
            return;
        }
        System.out.println("" + shangjiafenlebeanjsonlist.size());
        // Index i of this outer list holds the sub-category buttons of category i, which later
        // become page i.
        final List<List<View>> erjiviewlist = new ArrayList<>();//<-这是要在viewpage上添加的数据
        //循环一级分类
        for (int i = 0; i < shangjiafenlebeanjsonlist.size(); i++) {
            //用于二级分类的数据
            final List<View> erjifenlei = new ArrayList<>();
            //循环遍历二级分类
            for (int j = 0; j < shangjiafenlebeanjsonlist.get(i).getListcate_2().size(); j++) {
                // Null entries are skipped, so a page can hold fewer buttons than its category has
                // entries.
                if (shangjiafenlebeanjsonlist.get(i).getListcate_2().get(j) != null && shangjiafenlebeanjsonlist.get(i).getListcate_2().size() >= 1) {
                    Button btn = new Button(FenLeiActivity.this);
                    btn.setText(shangjiafenlebeanjsonlist.get(i).getListcate_2().get(j).getName());
                    // Names longer than four characters keep their first three characters plus
                    // "...", so a six-character name becomes three characters and an ellipsis,
                    // while a four-character name is left whole.
                    if (btn.getText().length()>4){
                        String s = btn.getText().toString();
                        btn.setText(s.substring(0,3)+"...");
                    }
                    btn.setTextSize(12);
                    // Copies of the loop indices for the click callback, which looks up the id in
                    // the list when tapped rather than when built.
                    final int indexi = i;
                    final int indexj = j;
                    // The click opens ModeActivity with a shop/index request filtered by this
                    // sub-category's cate_id, and closes this screen.
                    new setAnimationListener(FenLeiActivity.this, btn, new setAnimationListener.ClickEventer() {
                        @Override
                        public void OnClickEventer() {
                            Intent intent = new Intent(FenLeiActivity.this, ModeActivity.class);
                            intent.putExtra("data_0", "cate_id=" + shangjiafenlebeanjsonlist.get(indexi).getListcate_2().get(indexj).getId());
                            intent.putExtra("data", "shop/index");
                            startActivity(intent);
                            finish();
                        }
                    });
                    // The icon path is URL-decoded first; a non-empty result is stored as the
                    // button's tag and handed to ChildrenThreadImage.
                    String url = UrlUtil.getURLDecoderString(shangjiafenlebeanjsonlist.get(i).getListcate_2().get(j).getImg());//<-这是图标路径
                    if (url != null && !url.equals("")) {
                        btn.setTag(url);
                        ChildrenThreadImage.SetChildrenThreadImage(url, btn, "fenlei");
                    } else {
                        // Without an icon, an empty drawable sized win_width/12 square (90 by 90
                        // on a 1080-wide screen) still fills the top drawable slot.
                        Drawable drawable = new BitmapDrawable();
                        drawable.setBounds(0, 0, BaseActivity.win_width / 12, BaseActivity.win_width / 12);
                        btn.setCompoundDrawables(null, drawable, null, null);
                    }
                    btn.setBackground(null);
                    erjifenlei.add(btn);
                }
            }
            erjiviewlist.add(erjifenlei);
        }
        // dayijiviewlist collects the title buttons in category order, and erjiviewlist1 collects
        // the page containers.
        final List<Button> dayijiviewlist = new ArrayList<>();
        final List<View> erjiviewlist1 = new ArrayList<>();
        final LinearLayout.LayoutParams lp, yiuanzhong;
        //设置样式
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams erjiviewpagerlayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // lp is the layout of an unselected title; yiuanzhong differs only by a 10-pixel left
        // margin and marks the selected one.
        lp.gravity = Gravity.CENTER;
        lp.setMargins(0, 0, 0, 0);

        yiuanzhong = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        yiuanzhong.gravity = Gravity.CENTER;
        yiuanzhong.setMargins(10, 0, 0, 0);


        //最后这个for循环是设置下一个viewpage
        for (int i = 0; i < shangjiafenlebeanjsonlist.size(); i++) {
            //设置一级分类
            final Button btn = new Button(FenLeiActivity.this);
            btn.setText(shangjiafenlebeanjsonlist.get(i).getName());
            btn.setBackgroundResource(R.color.page_color);
            dayijiviewlist.add(btn);
            // Fixes this category's position for the title listener and for the queued runnable.
            final int index = i;
            Runnable r;
            // Each title is bound to its page index; the callback repeats the page-change
            // highlight, then handles categories without sub-categories.
            PagerTitleClickListener listener = new PagerTitleClickListener(i, fenlei_father_viewpage, dayijiviewlist, this, false, new PagerTitleClickListener.OnTitleClick() {
                @Override
                public void onTitleClick() {
                    for (Button button : dayijiviewlist) {
                        button.setBackgroundResource(R.color.page_color);
                        button.setLayoutParams(lp);
                    }
                    dayijiviewlist.get(index).setBackgroundResource(R.color.BaiSe);
                    dayijiviewlist.get(index).setLayoutParams(yiuanzhong);
                    // When the category's page has no buttons, the title acts as a direct link
                    // instead.
                    if (erjiviewlist.get(index).size() < 1) {
                        //部分游戏不需要子游戏 直接跳转
                        if (dayijiviewlist.get(index).getText().toString().trim().equals("猜猜玩")) {
                            // A title reading "猜猜玩" after trimming opens CaiCaiWanActivity instead
                            // of the category screen.
                            Intent intent = new Intent(FenLeiActivity.this,CaiCaiWanActivity.class);
                            startActivity(intent);
                            finish();
                            return;

                        }
                        // Other empty categories open ModeActivity with the top-level category's
                        // own id.
                        Intent intent = new Intent(FenLeiActivity.this, ModeActivity.class);
                        intent.putExtra("data_0", "cate_id=" + shangjiafenlebeanjsonlist.get(index).getId());
                        intent.putExtra("data", "shop/index");
                        startActivity(intent);
                        finish();
                    }

                }
            });
            btn.setOnClickListener(listener);
            LinearLayout.LayoutParams finalErjiviewpagerlayoutparams = erjiviewpagerlayoutparams;
            // All view additions for category i are queued on uihandler in loop order, so the
            // divider, title and page stay aligned with the index.
            CanCanWanActivity.uihandler.post(r = new Runnable() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void run() {
                    View view = new View(FenLeiActivity.this);
                    LinearLayout.LayoutParams xhenxian = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                    xhenxian.gravity = Gravity.CENTER;

                    view.setBackgroundResource(R.color.BaiSe);
                    fenlei_father_left.addView(view, xhenxian);
                    // Each title sits below a 2-pixel divider.
                    fenlei_father_left.addView(dayijiviewlist.get(index), lp);
                    //动态生成LinearLayout
                    LinearLayout father = new LinearLayout(FenLeiActivity.this);
                    father.setBackgroundResource(R.color.BaiSe);
                    // Each page is a full-size vertical LinearLayout, filled by AddViewUtils with
                    // the category's buttons, 3, erjiheight and erjiheight + 10.
                    father.setLayoutParams(finalErjiviewpagerlayoutparams);
                    father.setOrientation(LinearLayout.VERTICAL);

                    //此处调用的是addView方法
                    AddViewUtils.AddView(FenLeiActivity.this, father, erjiviewlist.get(index), 3, erjiheight, erjiheight + 10);
                    // Pages are appended in the order the runnables run, which matches the order
                    // of the titles.
                    erjiviewlist1.add(father);
                }
            });

        }
        // Queued after every per-category runnable, so the adapter receives the finished page
        // list.
        CanCanWanActivity.uihandler.post(new Runnable() {
            @Override
            public void run() {
                fenlei_father_viewpage.setOnPageChangeListener(new PageChangeListener(dayijiviewlist, FenLeiActivity.this, false, new PageChangeListener.OnPageSelected() {
                    @Override
                    public void onPageSelected(int position) {
                        for (Button button : dayijiviewlist) {
                            button.setBackgroundResource(R.color.page_color);
                            button.setLayoutParams(lp);
                        }
                        dayijiviewlist.get(position).setBackgroundResource(R.color.BaiSe);
                        dayijiviewlist.get(position).setLayoutParams(yiuanzhong);
                    }
                }));
                // One page per category, so page position and title index refer to the same
                // category.
                fenlei_father_viewpage.setAdapter(new pageAdapter(erjiviewlist1));
                fenlei_father_viewpage.setCurrentItem(0);
                // With no categories there is no title to highlight; otherwise the first title
                // also gets orange text (ARGB 255, 244, 131, 0).
                if (!dayijiviewlist.isEmpty()) {
                    dayijiviewlist.get(0).setBackgroundResource(R.color.BaiSe);
                    dayijiviewlist.get(0).setTextColor(Color.argb(255, 244, 131, 0));
                    dayijiviewlist.get(0).setLayoutParams(yiuanzhong);
                }
            }
        });

    }
}
