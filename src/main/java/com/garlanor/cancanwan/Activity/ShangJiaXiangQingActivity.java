/*
 * Shows one shop's detail screen. It posts the id fragment from the launching intent to the
 * shop/info endpoint on a worker thread, parses the reply with Gson into ShangJiaXiangQingBean,
 * and then fills the banner, name, four promotion pages, records, comments, web description and
 * game panel from a runnable posted to CanCanWanActivity.uihandler. onCreate must call initview
 * before initData and setEvent, because both the posted runnable and the click handlers use the
 * views and pages that initview creates. The parsed bean is the shared state: it stays null until
 * a reply with code "0" arrives, and most handlers in setEvent return early while it is null. For
 * a logged-in user the favorites list is fetched after the shop data to set the collect icon, and
 * location taps open a bottom dialog that passes the route to one of two map apps if that app is
 * installed.
 */
package com.garlanor.cancanwan.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.pelnelio.cancanwan.wxapi.wxhelp;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.XiangQingPageChangeListener;
import com.garlanor.cancanwan.EventListeners.XiangQingTopListener;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.Json.HttpPost;
import com.garlanor.cancanwan.JsonBean.ShangJiaXiangQingBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.BitmapUtils;
import com.garlanor.cancanwan.Utils.DialogUtils;
import com.garlanor.cancanwan.Utils.ToastUtil;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.View.AutofitViewPager;
import com.garlanor.cancanwan.View.GuangGaoLunBo;
import com.garlanor.cancanwan.View.NoScrollListView;
import com.garlanor.cancanwan.ViewAdapter.ShangJiaXiangQingCanYuJiLuAdapter;
import com.garlanor.cancanwan.ViewAdapter.ShangJiaXiangQingPingLunItemsAdapter;
import com.garlanor.cancanwan.ViewAdapter.ShoperKanJiaAdapter;
import com.garlanor.cancanwan.ViewAdapter.ShoperPinTuanAdapter;
import com.garlanor.cancanwan.ViewAdapter.ShoperQiangGouAdapter;
import com.garlanor.cancanwan.ViewAdapter.ShopercouponAdapter;
import com.garlanor.cancanwan.ViewAdapter.pageAdapter;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Overrides initview, initData and setEvent from BaseActivity; win_width, used in httpupdata, is
 * inherited from it.
 */
public class ShangJiaXiangQingActivity extends BaseActivity {

    /**
     * Views whose taps go through setAnimationListener in setEvent, which switches on each view's
     * id; initview fills this list, so setEvent must run after it.
     */
    List<View> vlist = new ArrayList<View>();
    public LinearLayout lin_gaung_gao_lun_bo;
    /**
     * Endpoint path, appended to AppConstant.jiekouNam and also passed to AppKey.GetAppKEY to
     * choose the appkey for the request.
     */
    private String jie_kou_name;
    /**
     * Raw "data_0" extra from the launching intent, appended unchanged after "&" in the request
     * body, so it must already be name=value form data such as "id=12".
     */
    private String jie_kou_can_shu;
    /**
     * Written on the worker thread in initData and read by the UI runnable and the click handlers;
     * null until a reply with code "0" is parsed.
     */
    public ShangJiaXiangQingBean xiangqingbeanjson;
    /*商家信息*/
    TextView xiang_qing_adress, xiang_qing_phone, xiang_qing_shijian;
    /**
     * Panel shown only for shops whose isccw is 1; httpupdata hides it for all others.
     */
    View xiang_qing_softview;
    /*老板打折*/
    View vlaobandazhe;
    /*猜猜玩*/
    View Vcaicaiwan_;
    /*总需,剩余,已参与,已获得*/
    TextView tv_name, tv_zx, tv_sy, tv_ycy, tv_czkhd;
    public LinearLayout top;
    ProgressBar progressbar;
    public LinearLayout xiang_qing_line;
    /**
     * Root of the inflated layout, kept so the share popup has a view to anchor to.
     */
    private View v;

    /**
     * Main pager with three pages: the web description, the participation record and the comments.
     */
    AutofitViewPager vp;
    WebView wv;
    View page0;
    /*COUPONHuoDong*/
    private RelativeLayout xiang_qing_hint_re_one;
    private TextView xiang_qing_hint_tv_one;
    private TextView xiang_qing_hint_tv_one_one;
    private NoScrollListView xiang_qing_list_one;
    View pageOne0;
    /*KAHIJAHuoDong*/
    private RelativeLayout xiang_qing_hint_re_two;
    private TextView xiang_qing_hint_tv_two;
    private TextView xiang_qing_hint_tv_two_two;
    private NoScrollListView xiang_qing_list_two;
    View pageOne1;
    /*QIANGGOUHuoDong*/
    private RelativeLayout xiang_qing_hint_re_three;
    private TextView xiang_qing_hint_tv_three;
    private TextView xiang_qing_hint_tv_three_three;
    private NoScrollListView xiang_qing_list_three;
    View pageOne2;
    /*PINTUANHuoDong*/
    private RelativeLayout xiang_qing_hint_re_four;
    private TextView xiang_qing_hint_tv_four;
    private TextView xiang_qing_hint_tv_four_four;
    private NoScrollListView xiang_qing_list_four;
    View pageOne3;
    /*参与记录界面*/
    ListView canyujilulistview;
    /*评论界面*/
    NoScrollListView pinglunlistview;

    View page1;
    View page2;

    /**
     * 收藏
     */
    private boolean is_shou_cang = false;
    /**
     * Shown only when the shop's ispinz is 1.
     */
    private Button activity_xiang_qing_pz;

    /**
     * Pager for the four promotion pages; it is static, so each new instance of this screen
     * replaces the value in initview.
     */
    public static AutofitViewPager vpOne;
    /*弹出框*/
    private DialogUtils.Builder builder;
    /**
     * Rebuilt on every selectMap call; the dialog's click listener reads this field at tap time.
     */
    private DialogUtils mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and kept in v so it can later anchor the share popup.
        v = LayoutInflater.from(this).inflate(R.layout.activity_shang_jia_xiang_qing, null);
        this.setContentView(v);
        // The translucent status bar is requested only from API 19 up; earlier versions keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置透明状态栏
        }
        jie_kou_name = "shop/info";
        // The id fragment from the caller, sent verbatim in the shop/info request body.
        jie_kou_can_shu = this.getIntent().getStringExtra("data_0");
        Log.i("shopId", "onCreate: " + jie_kou_can_shu);
        // Order matters: initData's worker posts a runnable that touches views made here, and
        // setEvent reads vlist, which initview fills.
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        top = (LinearLayout) this.findViewById(R.id.top);
        // Both the width and the height of top are set to AppConstant.pinmugao.
        top.setLayoutParams(new LinearLayout.LayoutParams(AppConstant.pinmugao, AppConstant.pinmugao));

        lin_gaung_gao_lun_bo = (LinearLayout) findViewById(R.id.activity_xiang_qing＿guang_gao_lun_bo_father);
        activity_xiang_qing_pz = (Button) findViewById(R.id.activity_xiang_qing_pz);
        /*添加按钮事件*/
        vlist.add(findViewById(R.id.activity_xiang_qing_fan_hui));
        vlist.add(findViewById(R.id.activity_xiang_qing_fen_xiang));
        vlist.add(findViewById(R.id.activity_xiang_qing_cai_cai_wan));
        vlist.add(findViewById(R.id.location));
        vlist.add(findViewById(R.id.activity_xiang_qing_fen_xiang));
        vlist.add(findViewById(R.id.activity_xiang_qing_shou_cang));
        vlist.add(activity_xiang_qing_pz);
        vlaobandazhe = findViewById(R.id.activity_xiang_qing_lao_ban_da_zhe);
        xiang_qing_line = (LinearLayout) findViewById(R.id.xiang_qing_line);
        xiang_qing_softview = findViewById(R.id.xiang_qing_softview);
        xiang_qing_adress = (TextView) findViewById(R.id.xiang_qing_adress);
        xiang_qing_phone = (TextView) findViewById(R.id.xiang_qing_phone);
        xiang_qing_shijian = (TextView) findViewById(R.id.xiang_qing_shijian);
        Vcaicaiwan_ = findViewById(R.id.activity_xiang_qing_cai_cai_wan_);
        tv_name = (TextView) this.findViewById(R.id.activity_xiang_qing_name);
        tv_zx = (TextView) this.findViewById(R.id.activity_xiang_qing_zong_xu);
        tv_sy = (TextView) this.findViewById(R.id.activity_xiang_qing_sheng_yu);
        tv_ycy = (TextView) this.findViewById(R.id.activity_xiang_qing_yi_can_yu);
        tv_czkhd = (TextView) this.findViewById(R.id.activity_xiang_qing_cai_zhong_ke_huo_de);
        // Labels start blank. tv_name later gets the title of any parsed shop, tv_zx, tv_sy and
        // tv_ycy are filled only for isccw 1 shops, and tv_czkhd only when the price also contains
        // a dot.
        tv_name.setText("");
        tv_zx.setText("");
        tv_sy.setText("");
        tv_ycy.setText("");
        tv_czkhd.setText("");
        progressbar = (ProgressBar) this.findViewById(R.id.activity_xiang_qing_progressBar);//进度条
         /*=================jigaoTiplLayout===================活动换页==========================================*/
        vp = (AutofitViewPager) findViewById(R.id.activity_xiang_qing_viewpage); //主界面选项viewpage切换
        vpOne = (AutofitViewPager) this.findViewById(R.id.activity_xiang_qing_viewpage_one);
        // Tabs for the four promotion pages; button i here lines up with page i added to views2
        // below.
        List<Button> xiangqingtabViewButtonlist = new ArrayList<Button>();
        xiangqingtabViewButtonlist.add((Button) findViewById(R.id.activity_xiang_qing_coupon));
        xiangqingtabViewButtonlist.add((Button) findViewById(R.id.activity_xiang_qing_can_jia));
        xiangqingtabViewButtonlist.add((Button) findViewById(R.id.activity_xiang_qing_qiang_gou));
        xiangqingtabViewButtonlist.add((Button) findViewById(R.id.activity_xiang_qing_ping_tun));
        for (int i = 0; i < xiangqingtabViewButtonlist.size(); i++) {
            // Each tab listener gets its list index, the row mode, vpOne and the whole button
            // list, so every tab can reach its sibling buttons.
            xiangqingtabViewButtonlist.get(i).setOnClickListener(new XiangQingTopListener(i, 1, vpOne, xiangqingtabViewButtonlist, this));
        }
        /**活动监听*/
        vpOne.setOnPageChangeListener(new XiangQingPageChangeListener(xiangqingtabViewButtonlist, this, vpOne));
        /*活动子界面填充*/
        List<View> views2 = new ArrayList<View>();
        // All four promotion pages inflate the same layout, so setShopHuoDong can look up the same
        // ids under each page root.
        pageOne0 = LayoutInflater.from(this.getApplication()).inflate(R.layout.xiang_qing_page_one0, null);
        views2.add(pageOne0);
        pageOne1 = LayoutInflater.from(this.getApplication()).inflate(R.layout.xiang_qing_page_one0, null);
        views2.add(pageOne1);
        pageOne2 = LayoutInflater.from(this.getApplication()).inflate(R.layout.xiang_qing_page_one0, null);
        views2.add(pageOne2);
        pageOne3 = LayoutInflater.from(this.getApplication()).inflate(R.layout.xiang_qing_page_one0, null);
        views2.add(pageOne3);
        // Each page is registered with its index before the adapter is set; resetHeight(0) then
        // runs for the first page and the pager opens on it.
        vpOne.setObjectForPosition(pageOne0, 0);
        vpOne.setObjectForPosition(pageOne1, 1);
        vpOne.setObjectForPosition(pageOne2, 2);
        vpOne.setObjectForPosition(pageOne3, 3);
        vpOne.setAdapter(new pageAdapter(views2));
        vpOne.resetHeight(0);//自适应
        vpOne.setCurrentItem(0);//设置当前的页面
        /**********/
        setShopHuoDong();
         /*==========================xiang_qing_主界面=====================================*/
        List<Button> xiangqingtabViewButtonlist2 = new ArrayList<Button>();
        // Main tabs in page order for description, record and comments; the mode 0 passed to their
        // listeners marks this row, where the promotion row passes 1.
        xiangqingtabViewButtonlist2.add((Button) findViewById(R.id.activity_xiang_qing_xiang_qing));
        xiangqingtabViewButtonlist2.add((Button) findViewById(R.id.activity_xiang_qing_cai_yu_ji_lu));
        xiangqingtabViewButtonlist2.add((Button) findViewById(R.id.activity_xiang_qing_ping_lun));
        for (int i = 0; i < xiangqingtabViewButtonlist2.size(); i++) {
            xiangqingtabViewButtonlist2.get(i).setOnClickListener(new XiangQingTopListener(i, 0, vp, xiangqingtabViewButtonlist2, this));
        }
        /**活动监听*/
        vp.setOnPageChangeListener(new XiangQingPageChangeListener(xiangqingtabViewButtonlist2, this, vp));
        /*活动子界面填充*/
        List<View> views = new ArrayList<View>();
        page0 = LayoutInflater.from(this.getApplication()).inflate(R.layout.xiang_qing_page0, null);
        views.add(page0);
        page1 = LayoutInflater.from(this.getApplication()).inflate(R.layout.xiang_qing_page1, null);
        views.add(page1);
        page2 = LayoutInflater.from(this.getApplication()).inflate(R.layout.xiang_qing_page2, null);
        views.add(page2);
        vp.setObjectForPosition(page0, 0);
        vp.setObjectForPosition(page1, 1);
        vp.setObjectForPosition(page2, 2);
        vp.setAdapter(new pageAdapter(views));
        vp.resetHeight(0);//自适应
        vp.setCurrentItem(0);//设置当前的页面
        /**********/
        wv = (WebView) page0.findViewById(R.id.xiang_qing_webview);
        // The web description sits on the first main page and is configured before httpupdata
        // posts content to it.
        setwebview(wv);
        wv.setFocusable(false);
        // The record and comment lists sit on pages 1 and 2; httpupdata attaches adapters only
        // when the reply has entries for them.
        canyujilulistview = (ListView) page1.findViewById(R.id.activity_xiang_qing_can_yu_ji_lu_list);
        pinglunlistview = (NoScrollListView) this.page2.findViewById(R.id.shang_jia_xiang_qing_ping_lun_list);
    }

    /**
     * 商家活动
     */

    private void setShopHuoDong() {
        // Each promotion page has a hint row, a prompt, a link text and a list; httpupdata later
        // shows either the hint row or the list, depending on whether the reply has entries.
        xiang_qing_hint_re_one = (RelativeLayout) this.pageOne0.findViewById(R.id.xiang_qing_hint_re);
        xiang_qing_hint_tv_one = (TextView) this.pageOne0.findViewById(R.id.xiang_qing_hint_tv);
        xiang_qing_hint_tv_one_one = (TextView) this.pageOne0.findViewById(R.id.xiang_qing_hint_tv_one);
        xiang_qing_list_one = (NoScrollListView) this.pageOne0.findViewById(R.id.xiang_qing_list);
        xiang_qing_hint_tv_one_one.setText("本店暂无可领取优惠券，");
        xiang_qing_hint_tv_one.setText("查看其它更多优惠券");
        // Guests are sent to LoginActivity, logged-in users to GetCouponListActivity.
        xiang_qing_hint_tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!user.loginflg) {
                    ShangJiaXiangQingActivity.this.startActivity(new Intent(ShangJiaXiangQingActivity.this, LoginActivity.class));
                    return;
                }
                ShangJiaXiangQingActivity.this.startActivity(new Intent(ShangJiaXiangQingActivity.this, GetCouponListActivity.class));
            }
        });

        xiang_qing_hint_re_two = (RelativeLayout) this.pageOne1.findViewById(R.id.xiang_qing_hint_re);
        xiang_qing_hint_tv_two = (TextView) this.pageOne1.findViewById(R.id.xiang_qing_hint_tv);
        xiang_qing_hint_tv_two_two = (TextView) this.pageOne1.findViewById(R.id.xiang_qing_hint_tv_one);
        xiang_qing_list_two = (NoScrollListView) this.pageOne1.findViewById(R.id.xiang_qing_list);
        xiang_qing_hint_tv_two_two.setText("本店暂无砍价活动，");
        xiang_qing_hint_tv_two.setText("查看其它更多砍价活动");
        xiang_qing_hint_tv_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!user.loginflg) {
                    ShangJiaXiangQingActivity.this.startActivity(new Intent(ShangJiaXiangQingActivity.this, LoginActivity.class));
                    return;
                }
                // The list page URL ends with user.uid, so it is built only after the login check.
                ShangJiaXiangQingActivity.this.startActivity(new Intent(ShangJiaXiangQingActivity.this, LinkActivity.class).putExtra("url", "http://www.shop.example/wap/kanjia/lists/uid/" + user.uid));
            }
        });

        xiang_qing_hint_re_three = (RelativeLayout) this.pageOne2.findViewById(R.id.xiang_qing_hint_re);
        xiang_qing_hint_tv_three = (TextView) this.pageOne2.findViewById(R.id.xiang_qing_hint_tv);
        xiang_qing_hint_tv_three_three = (TextView) this.pageOne2.findViewById(R.id.xiang_qing_hint_tv_one);
        xiang_qing_list_three = (NoScrollListView) this.pageOne2.findViewById(R.id.xiang_qing_list);
        xiang_qing_hint_tv_three_three.setText("本店暂无抢购活动，");
        xiang_qing_hint_tv_three.setText("查看其它更多抢购活动");
        xiang_qing_hint_tv_three.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // This link opens MiaoShaActivity with no login check.
                ShangJiaXiangQingActivity.this.startActivity(new Intent(ShangJiaXiangQingActivity.this, MiaoShaActivity.class));
            }
        });

        xiang_qing_hint_re_four = (RelativeLayout) this.pageOne3.findViewById(R.id.xiang_qing_hint_re);
        xiang_qing_hint_tv_four = (TextView) this.pageOne3.findViewById(R.id.xiang_qing_hint_tv);
        xiang_qing_hint_tv_four_four = (TextView) this.pageOne3.findViewById(R.id.xiang_qing_hint_tv_one);
        xiang_qing_list_four = (NoScrollListView) this.pageOne3.findViewById(R.id.xiang_qing_list);
        xiang_qing_hint_tv_four_four.setText("本店暂无拼团活动，");
        xiang_qing_hint_tv_four.setText("查看其它更多拼团活动");
        xiang_qing_hint_tv_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The group-buy link only shows a toast and opens nothing.
                ToastUtil.showToast("此功能暂不开放！");
            }
        });
    }

    @Override
    public void initData() {
        // Network calls run off the main thread; every view change is handed to httpupdata or
        // set_shou_canimage.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uriAPI = AppConstant.jiekouNam + ShangJiaXiangQingActivity.this.jie_kou_name;
                // Body is the appkey followed by the intent fragment: with data_0 "id=12" it reads
                // "appkey=" plus the shop/info key, then "&id=12".
                String postDataParams = "appkey=" + AppKey.GetAppKEY(ShangJiaXiangQingActivity.this.jie_kou_name) + "&" + ShangJiaXiangQingActivity.this.jie_kou_can_shu;
                System.out.println("访问：" + uriAPI + "?" + ShangJiaXiangQingActivity.this.jie_kou_can_shu);
                // A null or malformed reply throws inside the try and lands in the outer catch;
                // the bean stays null, and the favorites lookup below stops at its null check.
                String res = HttpPost.sendPost(uriAPI, postDataParams);
                Log.i("ShangJiaXiangQing", "run: " + res);
                try {
                    JSONObject jo = new JSONObject(res);
                    String cod = jo.getString("code");
                    // The code is compared as a string; any value other than "0" leaves the bean
                    // unset and the labels blank.
                    if (cod.equals("0")) {
                        Gson json = new Gson();
                        xiangqingbeanjson = json.fromJson(res, ShangJiaXiangQingBean.class);
                        Log.i("ShangJiaXiangQing", "xiangqingbeanjson: " + xiangqingbeanjson.getData().getPromotion());
                        if (xiangqingbeanjson == null) {
                            return;
                        }
                        // The share picture is the first banner image. Without it (an empty
                        // img_list, a failed fetch) the page still shows, and the share popup stays
                        // shut because wxhelp.bitmap is null.
                        wxhelp.bitmap = null;
                        try {
                            // Only the first img_list entry is used, and it is URL-decoded before
                            // the connection is opened.
                            String getImgurl = xiangqingbeanjson.getData().getShop().getImg_list().get(0).toString();
                            Log.i("xiangqingbeanjson", "run: " + getImgurl + "###" + xiangqingbeanjson.getData().getShop().getImg_list().get(0).toString());
                            URL imgurl = new URL(UrlUtil.getURLDecoderString(getImgurl));
                            URLConnection urlcon = imgurl.openConnection();
                            Log.i("xiangqingbeanjson","urlconnection"+urlcon.toString());
                            InputStream in = urlcon.getInputStream();
                            Bitmap bt;
                            // The finally block closes the stream whether decoding succeeds or
                            // throws; the decoded bitmap is then shrunk by the thumbnail helper.
                            try {
                                bt = BitmapFactory.decodeStream(in);
                            } finally {
                                in.close();
                            }
                            wxhelp.bitmap = BitmapUtils.getImageThumbnail(bt, 100, 70);
                        } catch (Exception e) {
                            System.out.println("商家图片" + e.toString());
                        }
                        // wxhelp's fields are static, so they hold whichever shop loaded last: the
                        // address becomes the share text, the title the share title, and the
                        // decoded wapurl the link.
                        wxhelp.content = xiangqingbeanjson.getData().getShop().getAddress();
                        wxhelp.title = xiangqingbeanjson.getData().getShop().getTitle();
                        wxhelp.url = UrlUtil.getURLDecoderString(xiangqingbeanjson.getData().getShop().getWapurl());
                        // View work is handed over only after the share fields are set.
                        ShangJiaXiangQingActivity.this.httpupdata();
                    }
                } catch (Exception e) {
                    System.out.println("商家" + e.toString());
                }
                // Runs whether or not the shop reply succeeded, but only for a logged-in user with
                // a parsed bean.
                if (user.loginflg) {
                    if (xiangqingbeanjson == null)
                        return;
                    // Fetches the user's favorites list using uid and token; a null reply ends the
                    // thread here.
                    res = HttpPost.sendPost(AppConstant.jiekouNam + "user_record/index", "appkey=" + AppKey.GetAppKEY("user_record/index") + "&uid=" + user.uid + "&token=" + user.token);
                    if (res == null)
                        return;
                    try {
                        JSONObject mr = new JSONObject(res);
                        if (mr.getString("code").equals("0")) {
                            JSONArray hx = mr.getJSONArray("data");
                            // Each record's "id" string is compared with the shop id; the first
                            // match marks the shop collected and ends the loop.
                            for (int i = 0; i < hx.length(); i++) {

                                if (hx.getJSONObject(i).getString("id").equals(xiangqingbeanjson.getData().getShop().getId())) {
                                    is_shou_cang = true;
                                    set_shou_canimage();
                                    return;
                                }
                            }
                            // With no match, is_shou_cang keeps its false start value.
                            set_shou_canimage();                                /*收藏状态图片更变*/

                        }
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    /**
     * Called from worker threads, so the icon swap is wrapped in runOnUiThread: collection_h marks
     * a collected shop, collection_d an uncollected one.
     */
    private void set_shou_canimage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageView image = (ImageView) ShangJiaXiangQingActivity.this.findViewById(R.id.activity_xiang_qing_shou_cang);
                if (ShangJiaXiangQingActivity.this.is_shou_cang) {
                    image.setImageResource(R.drawable.collection_h);
                } else {
                    image.setImageResource(R.drawable.collection_d);
                }
            }
        });
    }

    /**
     * Everything in this runnable touches views, so the handler must run on the main thread. It is
     * only reached after a code "0" response.
     */
    private void httpupdata() {
        CanCanWanActivity.uihandler.post(new Runnable() {

            @Override
            public void run() {
                // Copies img_list into a new list for the banner carousel, which is added to its
                // container filling it in both directions.
                List<String> urllist = new ArrayList<String>();
                if (xiangqingbeanjson != null) {
                    for (int i = 0; i < xiangqingbeanjson.getData().getShop().getImg_list().size(); i++) {
                        urllist.add(xiangqingbeanjson.getData().getShop().getImg_list().get(i));
                        System.out.println("urllist=" + urllist.get(i));
                    }
                    lin_gaung_gao_lun_bo.addView(new GuangGaoLunBo(getApplicationContext(), urllist), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    tv_name.setText(xiangqingbeanjson.getData().getShop().getTitle());


                    // Every promotion page follows one rule: a non-empty list hides the hint row
                    // and gets an adapter, and a null or empty list shows the hint and hides the
                    // list.
                    if (xiangqingbeanjson.getData().getPromotion() != null && xiangqingbeanjson.getData().getPromotion().size() > 0) {
                        xiang_qing_hint_re_one.setVisibility(View.GONE);
                        xiang_qing_list_one.setAdapter(new ShopercouponAdapter(ShangJiaXiangQingActivity.this, xiangqingbeanjson.getData().getPromotion()));
                    } else {
                        xiang_qing_hint_re_one.setVisibility(View.VISIBLE);
                        xiang_qing_list_one.setVisibility(View.GONE);
                    }

                    if (xiangqingbeanjson.getData().getKanjia() != null && xiangqingbeanjson.getData().getKanjia().size() > 0) {
                        xiang_qing_hint_re_two.setVisibility(View.GONE);
                        xiang_qing_list_two.setAdapter(new ShoperKanJiaAdapter(ShangJiaXiangQingActivity.this, xiangqingbeanjson.getData().getKanjia()));
                    } else {
                        xiang_qing_hint_re_two.setVisibility(View.VISIBLE);
                        xiang_qing_list_two.setVisibility(View.GONE);
                    }

                    if (xiangqingbeanjson.getData().getQianggou() != null && xiangqingbeanjson.getData().getQianggou().size() > 0) {
                        xiang_qing_hint_re_three.setVisibility(View.GONE);
                        xiang_qing_list_three.setAdapter(new ShoperQiangGouAdapter(ShangJiaXiangQingActivity.this, xiangqingbeanjson.getData().getQianggou()));
                    } else {
                        xiang_qing_hint_re_three.setVisibility(View.VISIBLE);
                        xiang_qing_list_three.setVisibility(View.GONE);
                    }

                    if (xiangqingbeanjson.getData().getPintuan() != null && xiangqingbeanjson.getData().getPintuan().size() > 0) {
                        xiang_qing_hint_re_four.setVisibility(View.GONE);
                        xiang_qing_list_four.setAdapter(new ShoperPinTuanAdapter(ShangJiaXiangQingActivity.this, xiangqingbeanjson.getData().getPintuan()));
                    } else {
                        xiang_qing_hint_re_four.setVisibility(View.VISIBLE);
                        xiang_qing_list_four.setVisibility(View.GONE);
                    }

                    // Records and comments get an adapter only when non-empty; otherwise their
                    // lists stay as inflated.
                    if (xiangqingbeanjson.getData().getCcw_record() != null && xiangqingbeanjson.getData().getCcw_record().size() > 0) {
                        canyujilulistview.setAdapter(new ShangJiaXiangQingCanYuJiLuAdapter(xiangqingbeanjson.getData().getCcw_record(), getApplicationContext()));
                    }

                    if (xiangqingbeanjson.getData().getComment() != null && xiangqingbeanjson.getData().getComment().size() > 0) {
                        pinglunlistview.setAdapter(new ShangJiaXiangQingPingLunItemsAdapter(
                                xiangqingbeanjson.getData().getComment(),
                                ShangJiaXiangQingActivity.this));
                    }
                    Log.i("xiangqingbeanjson", "run: " + xiangqingbeanjson.getData().getComment());

					/*wv*/
                    String posturl = "appkey=" + AppKey.GetAppKEY("shop/content");
                    // The description page is loaded by POST to the decoded infourl, with the
                    // appkey for shop/content as the body.
                    wv.postUrl(UrlUtil.getURLDecoderString(xiangqingbeanjson.getData().getShop().getInfourl()), EncodingUtils.getBytes(posturl, "BASE64"));
					/*pz*/
                    AppConstant.shang_jia_id = xiangqingbeanjson.getData().getShop().getId();
                    // The shop id is also kept in the static AppConstant.shang_jia_id; the pz
                    // button shows only when ispinz is 1.
                    if (xiangqingbeanjson.getData().getShop().getIspinz() == 1) {
                        activity_xiang_qing_pz.setVisibility(View.VISIBLE);
                    } else {
                        activity_xiang_qing_pz.setVisibility(View.GONE);
                    }
                    // For shops whose isccw is not 1, the game panel and line are hidden, the game
                    // entry is greyed to RGB 210,210,210 and disabled, and the info row is rebuilt
                    // in code.
                    if (xiangqingbeanjson.getData().getShop().getIsccw() != 1) {
                        xiang_qing_softview.setVisibility(View.GONE);
                        xiang_qing_line.setVisibility(View.GONE);
                        Vcaicaiwan_.setBackgroundColor(Color.argb(255, 210, 210, 210));
                        Vcaicaiwan_.setEnabled(false);
                        LinearLayout xinXiFather = (LinearLayout) ShangJiaXiangQingActivity.this.findViewById(R.id.cancanwan_xin_xi_father);
                        // The row is emptied first, then gets an address and phone column with
                        // weight 1, a divider and a location icon.
                        xinXiFather.removeAllViews();
                        LinearLayout ll = new LinearLayout(getApplicationContext());
                        ll.setOrientation(LinearLayout.VERTICAL);
                        // This local and the phone one below shadow the fields of the same name,
                        // so the field views are left untouched in this branch.
                        TextView xiang_qing_adress = new TextView(getApplicationContext());
                        xiang_qing_adress.setPadding(25, 10, 10, 15);
                        xiang_qing_adress.setText("地址:" + xiangqingbeanjson.getData().getShop().getAddress());
                        xiang_qing_adress.setTextColor(Color.GRAY);
                        ll.addView(xiang_qing_adress);
                        TextView xiang_qing_phone = new TextView(getApplicationContext());
                        xiang_qing_phone.setText("电话:" + xiangqingbeanjson.getData().getShop().getTele());
                        xiang_qing_phone.setTextColor(Color.GRAY);
                        xiang_qing_phone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // ACTION_CALL dials at once, and Android allows it only when the
                                // app holds the CALL_PHONE permission.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + xiangqingbeanjson.getData().getShop().getTele()));
                                startActivity(intent);
                            }
                        });
                        xiang_qing_phone.setPadding(25, 0, 10, 15);
                        ll.addView(xiang_qing_phone);
                        xinXiFather.addView(ll, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 1)
                        );
                        TextView textView = new TextView(getApplicationContext());
                        textView.setPadding(15, 10, 10, 15);
                        // The divider is 2 px wide and as tall as the row, with 20 px margins
                        // above and below and 50 px on the right.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT);
                        textView.setBackgroundResource(R.color.edge_Lin_Color);
                        lp.rightMargin = 50;
                        lp.topMargin = 20;
                        lp.bottomMargin = 20;
                        xinXiFather.addView(textView, lp);
                        TextView textView1 = new TextView(getApplicationContext());
                        textView1.setPadding(15, 10, 10, 15);
                        textView1.setBackgroundResource(R.drawable.location);
                        // The icon size follows the screen width: with win_width 1080 it is 54 by
                        // 63 px, because integer division turns 63.5 into 63.
                        lp = new LinearLayout.LayoutParams(
                                win_width / 20,
                                win_width / 17);
                        lp.gravity = Gravity.CENTER;
                        lp.rightMargin = 50;
                        textView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This icon has no login check, unlike the location view in
                                // setEvent; the start comes from the AppConstant.LaAndLo strings
                                // and the end from the shop's lat and lng strings, both parsed
                                // with Double.valueOf.
                                selectMap(new LatLng(Double.valueOf(AppConstant.LaAndLo[0]), Double.valueOf(AppConstant.LaAndLo[1])), new LatLng(Double.valueOf(xiangqingbeanjson.getData().getShop().getLat()), Double.valueOf(xiangqingbeanjson.getData().getShop().getLng())));
                                System.out.println("AppConstant.LaAndLo[0]" + AppConstant.LaAndLo[0]);
                                System.out.println("AppConstant.LaAndLo[0]" + AppConstant.LaAndLo[1]);
                                System.out.println("  xiangqingbeanjson.getShop().getLng()" + xiangqingbeanjson.getData().getShop().getLng());
                                System.out.println(" xiangqingbeanjson.getShop().getLat()" + xiangqingbeanjson.getData().getShop().getLat());
                            }
                        });
                        xinXiFather.addView(textView1, lp);
                    } else {
                        // For isccw 1 shops, the panel from the layout is shown and filled from
                        // the shop and its ccw entry.
                        xiang_qing_line.setVisibility(View.VISIBLE);
                        xiang_qing_softview.setVisibility(View.VISIBLE);
                        xiang_qing_adress.setText("地址:" + xiangqingbeanjson.getData().getShop().getAddress());
                        xiang_qing_phone.setText("电话:" + xiangqingbeanjson.getData().getShop().getTele());
                        xiang_qing_phone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + xiangqingbeanjson.getData().getShop().getTele()));
                                startActivity(intent);
                            }
                        });
                        xiang_qing_shijian.setText("营业时间:" + xiangqingbeanjson.getData().getShop().getBusinesstime());
                        // The three labels first get the bare values so that price and e_price can
                        // be parsed from their text below.
                        tv_zx.setText(xiangqingbeanjson.getData().getShop().getCcw().getPrice());
                        tv_sy.setText(xiangqingbeanjson.getData().getShop().getCcw().getS_price());
                        tv_ycy.setText(xiangqingbeanjson.getData().getShop().getCcw().getE_price());
                        // When price has no dot, the progress bar, the win label and the captioned
                        // texts are all skipped, and the labels keep the bare values.
                        if (tv_zx.getText().toString().indexOf(".") != -1) {
                            // Only the integer part before the dot is used. With price "100.00"
                            // and e_price "35.50", max is 100 and progress is 35. An e_price
                            // without a dot is parsed whole.
                            progressbar.setMax(Integer.parseInt(tv_zx.getText().toString().substring(0, tv_zx.getText().toString().indexOf("."))));
                            String ycy = tv_ycy.getText().toString();
                            progressbar.setProgress(Integer.parseInt(ycy.indexOf(".") != -1 ? ycy.substring(0, ycy.indexOf(".")) : ycy));
                            tv_czkhd.setText("猜中可获得" + tv_zx.getText().toString() + "元");
                            // The captions are added on a second line only after parsing, since
                            // the parse reads these same labels.
                            tv_zx.setText(xiangqingbeanjson.getData().getShop().getCcw().getPrice() + "\n总需");
                            tv_sy.setText(xiangqingbeanjson.getData().getShop().getCcw().getS_price() + "\n剩余");
                            tv_ycy.setText(xiangqingbeanjson.getData().getShop().getCcw().getE_price() + "\n已参与");
                        }

                    }
                }
            }
        });
    }

    private void shou_can() {
        // The shop id comes from the parsed bean, so a tap before the reply arrives only logs a
        // line.
        if (xiangqingbeanjson == null) {
            System.out.println("shou_can()--xiangqingbeanjson=null");
            return;
        }
        // The flag flips only after the server answers with code "0". If the call fails or
        // returns a non-zero code, the flag and the icon keep their old state.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // status is the requested state: 1 to collect, 0 to cancel.
                int flg = is_shou_cang ? 0 : 1;

                // Sends uid, token, shop id and the requested status to user_record/alter.
                String uriAPI = AppConstant.jiekouNam + "user_record/alter";
                String postDataParams =
                        "appkey=" +
                                AppKey.GetAppKEY("user_record/alter") + "&" +
                                "uid=" +
                                user.uid + "&" +
                                "token=" +
                                user.token + "&" +
                                "shopid=" +
                                xiangqingbeanjson.getData().getShop().getId() + "&" +
                                "status=" +
                                flg;
                System.out.println(uriAPI);
                String json = HttpPost.sendPost(uriAPI, postDataParams);
                System.out.println(json);
                try {
                    JSONObject jr = new JSONObject(json);
                    if (jr.getString("code").equals("0")) {
                        // The flag is set from the status that was sent instead of being flipped
                        // again, so the icon always matches the request the server accepted.
                        is_shou_cang = flg == 1;
                        set_shou_canimage();
                        // The toast is shown from the UI thread.
                        showToast((is_shou_cang) ? "已收藏" : "已取消");
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    @Override
    public void setEvent() {
        // position is copied to a final local so the anonymous callback can read the view it was
        // built for.
        for (int i = 0; i < vlist.size(); i++) {
            final int position = i;
            new setAnimationListener(getApplicationContext(), vlist.get(i), new setAnimationListener.ClickEventer() {
                        @Override
                        public void OnClickEventer() {
                            switch (vlist.get(position).getId()) {
                                // The location view reacts only for isccw 1 shops and logged-in
                                // users; other shops get their own location icon from httpupdata.
                                case R.id.location:
                                    if (xiangqingbeanjson == null) {
                                        return;
                                    }
                                    if (xiangqingbeanjson.getData().getShop().getIsccw() != 1)
                                        return;
                                    if (!user.loginflg) {
                                        ShangJiaXiangQingActivity.this.startActivity(new Intent(ShangJiaXiangQingActivity.this, LoginActivity.class));
                                        return;
                                    }
                                    selectMap(new LatLng(Double.valueOf(AppConstant.LaAndLo[0]), Double.valueOf(AppConstant.LaAndLo[1])), new LatLng(Double.valueOf(xiangqingbeanjson.getData().getShop().getLat()), Double.valueOf(xiangqingbeanjson.getData().getShop().getLng())));

                                    break;
                                case R.id.activity_xiang_qing_fan_hui:
                                    finish();
                                    break;
                                // Each missing share field is logged on its own line before the
                                // combined check below decides whether the popup opens.
                                case R.id.activity_xiang_qing_fen_xiang:
                                    if (xiangqingbeanjson == null)
                                        return;
                                /*分享*/

                                    if (wxhelp.bitmap == null)
                                        System.out.println("分享图片为空！");
                                    if (wxhelp.title == null)
                                        System.out.println("分享title为空！");
                                    if (wxhelp.url == null)
                                        System.out.println("分享url为空！");
                                    if (wxhelp.content == null)
                                        System.out.println("分享content为空！");

                                    if (wxhelp.title != null && (wxhelp.bitmap != null & wxhelp.content != null & wxhelp.url != null))
                                        wxhelp.showPopFormBottom(v);
                                    break;
                                // Checks run in this order: login, parsed data, then isccw. The
                                // game id is also stored in AppConstant.cai_cai_wan_id before the
                                // detail screen starts.
                                case R.id.activity_xiang_qing_cai_cai_wan:
                                    if (!user.loginflg) {
                                        ShangJiaXiangQingActivity.this.startActivity(new Intent(ShangJiaXiangQingActivity.this, LoginActivity.class));
                                        return;
                                    }
                                    if (xiangqingbeanjson == null) {
                                        return;
                                    }
                                    if (xiangqingbeanjson.getData().getShop().getIsccw() != 1)
                                        return;
                                    AppConstant.cai_cai_wan_id = xiangqingbeanjson.getData().getShop().getCcw().getId();
                                    Intent intent = new Intent(ShangJiaXiangQingActivity.this, CaiCaiWanXiangQingActivity.class);
                                    intent.putExtra("name", xiangqingbeanjson.getData().getShop().getTitle());
                                    intent.putExtra("id", xiangqingbeanjson.getData().getShop().getId());
                                    intent.putExtra("ccwid", xiangqingbeanjson.getData().getShop().getCcw().getId());
                                    startActivity(intent);
                                    break;
                                case R.id.activity_xiang_qing_shou_cang:
                                    if (!user.loginflg) {
                                        ShangJiaXiangQingActivity.this.startActivity(new Intent(ShangJiaXiangQingActivity.this, LoginActivity.class));
                                        return;
                                    }
                                    // Login is checked here; shou_can itself checks for parsed
                                    // data.
                                    shou_can();
                                    break;
                                // Starts FaQiPingZhuoActivity with type 1 and the shop's id and
                                // title; httpupdata shows this button only for ispinz 1 shops.
                                case R.id.activity_xiang_qing_pz:
                                    if (!user.loginflg) {
                                        ShangJiaXiangQingActivity.this.startActivity(new Intent(ShangJiaXiangQingActivity.this, LoginActivity.class));
                                        return;
                                    }
                                    ShangJiaXiangQingActivity.this.startActivity(new Intent(ShangJiaXiangQingActivity.this, FaQiPingZhuoActivity.class)
                                            .putExtra("type", 1).putExtra("id", xiangqingbeanjson.getData().getShop().getId())
                                            .putExtra("title", xiangqingbeanjson.getData().getShop().getTitle()));
                                    break;

                            }
                        }
                    });

        }
        // This handler checks for parsed data before login, and passes the id extra as an "id="
        // form fragment, the same form this screen reads from data_0.
        vlaobandazhe.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (xiangqingbeanjson == null)
                                                    return;
                                                Intent intent = new Intent(ShangJiaXiangQingActivity.this, LaoBanDaZheActivity.class);
                                                if (!user.loginflg) {
                                                    ShangJiaXiangQingActivity.this.startActivity(new Intent(ShangJiaXiangQingActivity.this, LoginActivity.class));
                                                    return;
                                                }
                                                intent.putExtra("name", xiangqingbeanjson.getData().getShop().getTitle());
                                                intent.putExtra("id", "id=" + xiangqingbeanjson.getData().getShop().getId());
                                                startActivity(intent);
                                            }
                                        }

        );
        // Same steps and extras as the cai_cai_wan case in the switch above; for shops whose isccw
        // is not 1, httpupdata also disables this view.
        Vcaicaiwan_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!user.loginflg) {
                    ShangJiaXiangQingActivity.this.startActivity(new Intent(
                            ShangJiaXiangQingActivity.this, LoginActivity.class));
                    return;
                }
                if (xiangqingbeanjson == null) {
                    return;
                }
                if (xiangqingbeanjson.getData().getShop().getIsccw() != 1)
                    return;
                AppConstant.cai_cai_wan_id = xiangqingbeanjson.getData().getShop().getCcw().getId();
                Intent intent = new Intent(ShangJiaXiangQingActivity.this, CaiCaiWanXiangQingActivity.class);
                intent.putExtra("name", xiangqingbeanjson.getData().getShop().getTitle());
                intent.putExtra("id", xiangqingbeanjson.getData().getShop().getId());
                intent.putExtra("ccwid", xiangqingbeanjson.getData().getShop().getCcw().getId());
                startActivity(intent);

            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setwebview(WebView wb) {
        // JavaScript and DOM storage are enabled for the shop's description page.
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setDomStorageEnabled(true);

        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Tapped links are loaded back into the same WebView instead of being handed to
                // another app.
                view.loadUrl(url);
                return false;
            }
        });
    }

    /**
     * 经纬度坐标
     */
    class LatLng {
        /**
         * Boxed coordinates parsed from strings; openBaidu writes them directly into its URI.
         */
        public Double latitude;
        public Double longitude;
        public LatLng(Double latitude, Double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
    /**
     * Builds a transit route URI with named origin and destination points and pins the intent to
     * the package checked just above; if that package is absent, a toast asks the user to install
     * the app.
     */
    private void openBaidu(LatLng sNode, LatLng eNode) {//百度地图上面选项标点路线
        try {
            if (isInstallByread("com.baidu.BaiduMap")) {
                Intent i1 = new Intent();
                i1.setData(Uri
                        .parse("baidumap://map/direction?origin=name:我的位置|latlng:"
                                + sNode.latitude + "," + sNode.longitude + "&destination=name:终点位置|latlng:" +
                                eNode.latitude + "," + eNode.longitude + "&mode=transit&sy=0&index=0&target=1"));
                i1.setPackage("com.baidu.BaiduMap");
                startActivity(i1);
            } else {
                ToastUtil.showToast("没有安装百度地图客户端，请先下载该地图应用");
            }

        } catch (Exception e) {
            // Any failure to launch the intent is caught here and only printed.
            e.printStackTrace();
        }

    }
    /**
     * Only the destination is passed, so the map app picks the start point itself; when the app is
     * missing, the coordinates are logged and a toast is shown.
     */
    private void openGaode(double curLat, double curLon) {
        try {
            if (isInstallByread("com.autonavi.minimap")) {
                startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("androidamap://route?sourceApplication=电单车&dlat="
                                + curLat + "&dlon=" + curLon + "&dname=终点位置&dev=0&t=1")));

            } else {
                System.out.println("currentLatitude"+curLat);
                System.out.println("currentLongitude"+curLon);

                ToastUtil.showToast("没有安装高德地图客户端，请先下载该地图应用");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * An app counts as installed when the package manager knows its package.
     */
    private boolean isInstallByread(String packageName) {
        try {
            // Flag 0 asks for no extra package details; all that matters is whether the lookup
            // throws.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Builds a new bottom dialog on each call from the dialog_pickphoto layout, relabelling its
     * first two entries as map choices; both map entries and cancel dismiss the dialog after
     * acting.
     */
    private void selectMap(final LatLng startLatLng, final LatLng stopLatLng) {
        final View.OnClickListener onOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_camera hands both points to openBaidu, tv_photoalbum passes only the
                // destination to openGaode, and tv_cancle only closes the dialog.
                switch (v.getId()) {
                    case R.id.tv_camera:
                        openBaidu(startLatLng,stopLatLng);
                        // mDialog is read at tap time, so it is the dialog built by the latest
                        // selectMap call.
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        break;
                    case R.id.tv_photoalbum:
                        openGaode(stopLatLng.latitude,stopLatLng.longitude);
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        break;

                    case R.id.tv_cancle:
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        break;
                }
            }
        };
        builder = new DialogUtils.Builder(this);
        mDialog = builder.view(R.layout.dialog_pickphoto)
                .gravity(Gravity.BOTTOM)
                .cancelTouchout(false)
                .settext("百度地图", R.id.tv_camera)
                .settext("高德地图", R.id.tv_photoalbum)
                .style(R.style.Dialog)
                .addViewOnclick(R.id.tv_camera, onOnClickListener)
                .addViewOnclick(R.id.tv_photoalbum, onOnClickListener)
                .addViewOnclick(R.id.tv_cancle, onOnClickListener)
                .build();
        System.out.println("mDialog__________________________________________________________");
        mDialog.show();


    }

}
