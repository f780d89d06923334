/*
 * Shows the membership recruitment screen. It has a four-page ViewPager of fragments, a header row
 * of tab buttons with underline views kept in step with the current page, a banner and a
 * buy-button image loaded with Glide, and two background network calls. When the screen is
 * created, one thread fetches the user's VIP record. It stores the parsed bean in data, the VIP id
 * in payid, and the share title, content, decoded link and thumbnail in wxhelp's static fields;
 * the share button checks these before opening its popup. For users at level "0" or with no level,
 * the buy button posts a pay request with payid and opens XuanZeZhiFuActivity when the reply
 * succeeds. Users at any other level get the share button instead.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.pelnelio.cancanwan.wxapi.wxhelp;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.GouMaiHuiYuanBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.BitmapUtils;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.View.LingyuanFragment;
import com.garlanor.cancanwan.View.MeishiFragment;
import com.garlanor.cancanwan.View.ShenghuofuwuFragment;
import com.garlanor.cancanwan.View.XiuxianyuleFragment;
import com.garlanor.cancanwan.ViewAdapter.FragmentAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ZhaoMuHuiYuanActivity extends FragmentActivity implements
        View.OnClickListener {
    private ViewPager vp;// vp，viewpager
    private FragmentAdapter mFragmentAdapter;// 自定义的fragment适配器
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();// fragment列表
    private LingyuanFragment zeroFragment;
    private MeishiFragment oneFragment;
    private XiuxianyuleFragment twoFragment;
    private ShenghuofuwuFragment threeFragment;
    private ImageView zhaomu,huiyuanfenxiang, goumaihuiyuan;

    @InjectView(R.id.frameLayout_anim)
    FrameLayout frameLayoutAnim;
    @InjectView(R.id.load_anim)
    AVLoadingIndicatorView loadAnim;
    private View v;

    private Button lingyuan, meishi, xiuxianyule, shenghuofuwu;
    private View lyView,msView,xxyView,shfwView;
    private GouMaiHuiYuanBean data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in v because the share click handler anchors the share popup
        // to it.
        v = LayoutInflater.from(this).inflate(R.layout.activity_zhao_mu_hui_yuan, null);
        setContentView(v);
        // Injection must run before initview, which shows frameLayoutAnim; otherwise that field
        // would still be null there.
        ButterKnife.inject(this);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();//初始化控件
        // Page 0 is shown first, so its tab is highlighted here by hand; changeTextColor only runs
        // from onPageSelected on later page changes.
        lingyuan.setTextColor(Color.parseColor("#F48300"));
        lyView.setVisibility(View.VISIBLE);
        msView.setVisibility(View.GONE);
        xxyView.setVisibility(View.GONE);
        shfwView.setVisibility(View.GONE);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                changeTextColor(index);
                // The pager's height follows the selected page. It takes the child at the same
                // index, and because the offscreen limit keeps all four pages attached, such a
                // child exists for indexes 0 to 3. For example, a page measured at 1200 px makes
                // the pager 1200 px tall.
                int height = vp.getChildAt(index)
                        .getMeasuredHeight();
                // The cast requires the pager's parent to be a LinearLayout.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vp.getLayoutParams(); // 取vp当前的布局参数
                linearParams.height = height;// vp的高设成当前页的高
                vp.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public void initview() {
        meishi = (Button) findViewById(R.id.meishi);
        lingyuan = (Button) findViewById(R.id.lingyuan);
        xiuxianyule = (Button) findViewById(R.id.xiuxianyule);
        shenghuofuwu = (Button) findViewById(R.id.shenghuofuwu);
        goumaihuiyuan = (ImageView) findViewById(R.id.goumaihuiyuan);
        huiyuanfenxiang = (ImageView) findViewById(R.id.huiyuanfenxiang);
        msView = (View) findViewById(R.id.msView);
        xxyView = (View) findViewById(R.id.xxyView);
        shfwView = (View) findViewById(R.id.shfwView);
        lyView = (View) findViewById(R.id.lyView);
        zhaomu = (ImageView) findViewById(R.id.zhaomu);
        zhaomu.setFocusable(true);
        zhaomu.setFocusableInTouchMode(true);
        zhaomu.requestFocus();
        lingyuan.setOnClickListener(this);
        meishi.setOnClickListener(this);
        xiuxianyule.setOnClickListener(this);
        shenghuofuwu.setOnClickListener(this);
        vp = (ViewPager) findViewById(R.id.mainViewPager);
        // The loading overlay is hidden once the banner image load finishes, whether it succeeds
        // or fails.
        frameLayoutAnim.setVisibility(View.VISIBLE);
        // Only success is handled for the buy-button image; the loading overlay depends solely on
        // the banner load below.
        Glide.with(ZhaoMuHuiYuanActivity.this).load("http://www.shop.example/static/images/fengxiao/btn5.png?t=5").dontAnimate().into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                ZhaoMuHuiYuanActivity.this.goumaihuiyuan.setImageDrawable(resource);
            }
        });
        Glide.with(ZhaoMuHuiYuanActivity.this).load("http://www.shop.example/static/images/fengxiao/fengxiao-index4.jpg").dontAnimate().into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                frameLayoutAnim.setVisibility(View.GONE);
                zhaomu.setImageDrawable(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                frameLayoutAnim.setVisibility(View.GONE);
            }
        });
        // The order in which these are added to mFragmentList fixes the page indexes: 0 lingyuan,
        // 1 meishi, 2 xiuxianyule and 3 shenghuofuwu. onClick and changeTextColor rely on that
        // same mapping.
        zeroFragment = new LingyuanFragment();
        oneFragment = new MeishiFragment();
        twoFragment = new XiuxianyuleFragment();
        threeFragment = new ShenghuofuwuFragment();

        // 依次添加4个fragment实体类
        mFragmentList.add(zeroFragment);
        mFragmentList.add(oneFragment);
        mFragmentList.add(twoFragment);
        mFragmentList.add(threeFragment);

        // 初始化fragment适配器
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
                mFragmentList);
        vp.setAdapter(mFragmentAdapter);// 设置viewpager的适配器
        // 设置viewpager左右都预加载的fragment个数
        vp.setOffscreenPageLimit(4);
        // The request runs off the main thread, and its results land in data, payid and the wxhelp
        // fields, which the click handlers read later. Until it succeeds, data and payid stay
        // null, so the share button returns early.
        new Thread(new Runnable() {
            @Override
            public void run() {

                String url = AppConstant.jiekouNam + "fengxiao/userVip";
                Map<String, String> params = new HashMap<String, String>();
                // Each request sends an appkey derived from its own endpoint path, along with the
                // user's uid and token.
                params.put("appkey", AppKey.GetAppKEY("fengxiao/userVip"));
                params.put("uid", user.uid);
                params.put("token", user.token);
                try {
                    String result = FileUpload.post(url, params, null);
                    Log.i("goumaiVip", result);
                    JSONObject json = new JSONObject(result);
                    // Only code "0" counts as success. If anything after this point throws, the
                    // catch below ends the thread quietly. data may then already be set while the
                    // share fields are not, which is why the share click checks each field.
                    if (json.getString("code").equals("0")) {
                        Log.d("====>", "fengxiao/userVip");
                        Gson gson = new Gson();
                        data = gson.fromJson(result,
                                GouMaiHuiYuanBean.class);
                        payid = data.getData().getVip().getId();
                        String surl = data.getData().shareDate.img;
                        // The share image address is URL-decoded before a connection is opened to
                        // download it.
                        surl = UrlUtil.getURLDecoderString(surl);
                        URL url1 = new URL(surl);
                        URLConnection conn = url1
                                .openConnection();
                        InputStream is = conn.getInputStream();
                        Bitmap bitmap;
                        // The finally block closes the stream even if decoding throws.
                        try {
                            bitmap = BitmapFactory.decodeStream(is);
                        } finally {
                            is.close();
                        }
                        wxhelp.content = data.getData().shareDate.content;
                        wxhelp.title = data.getData().shareDate.title;
                        // The share link is the decoded wapurl, and the share image is a thumbnail
                        // built from the downloaded bitmap with
                        // BitmapUtils.getImageThumbnail(bitmap, 100, 70).
                        wxhelp.url = UrlUtil.getURLDecoderString(data.getData().getWapurl());
                        wxhelp.bitmap = BitmapUtils.getImageThumbnail(bitmap,
                                100, 70);
                    }
                } catch (Exception ex) {

                }
            }
        }).start();
        // Level "0" (or a level not loaded yet) keeps the buy button; any other level swaps it for
        // the share button.
        if (user.level != null && !user.level.equals("0")) {
            goumaihuiyuan.setVisibility(View.GONE);
            huiyuanfenxiang.setVisibility(View.VISIBLE);
        }
        huiyuanfenxiang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A null data means the VIP fetch has not finished or did not succeed, so nothing
                // is shown.
                if (data == null) {
                    return;
                }
                // Each missing share field is printed separately so the log shows which one
                // stopped the share.
                if (wxhelp.bitmap == null) {
                    System.out.println("分享图片为空！");
                }
                if (wxhelp.title == null) {
                    System.out.println("分享title为空！");
                }
                if (wxhelp.url == null) {
                    System.out.println("分享url为空！");
                }
                if (wxhelp.content == null) {
                    System.out.println("分享content为空！");
                }
                // The popup opens only when the title, bitmap, content and url are all non-null.
                if (wxhelp.title == null || !(wxhelp.bitmap != null&(wxhelp.content!=null)&(wxhelp.url!=null)))
                    return;
                wxhelp.showPopFormBottom(v);
            }
        });

        goumaihuiyuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // This is the same level test as in onCreate: no level or level "0" may buy, and
                // any other level is treated as already a member.
                if (user.level == null || user.level.equals("0")) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            String url = AppConstant.jiekouNam + "fengxiao/pay";
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("appkey", AppKey.GetAppKEY("fengxiao/pay"));
                            params.put("uid", user.uid);
                            params.put("token", user.token);
                            // The id is the payid filled in by the VIP fetch, and reserve_id is
                            // always sent as "1".
                            params.put("id", payid);
                            params.put("reserve_id", "1");
                            try {
                                String result = FileUpload.post(url, params, null);
                                Log.i("wqdwqdasd", result);
                                JSONObject json = new JSONObject(result);
                                if (json.getString("code").equals("0")) {
                                    Gson gson = new Gson();
                                    Intent intent = new Intent(
                                            ZhaoMuHuiYuanActivity.this,
                                            XuanZeZhiFuActivity.class);
                                    // The payment screen receives the reply's data member as a
                                    // string under "data", the whole reply under "coupon", and "4"
                                    // under "typ".
                                    intent.putExtra("data", json.getString("data"));
                                    intent.putExtra("coupon", result);
                                    intent.putExtra("typ", "4");
                                    startActivity(intent);

                                }
                            } catch (Exception ex) {

                            }
                        }
                    }).start();
                } else {
                    // An existing member has the buy button swapped for the share button at click
                    // time, matching what onCreate does on load, and is shown a toast.
                    goumaihuiyuan.setVisibility(View.GONE);
                    huiyuanfenxiang.setVisibility(View.VISIBLE);
                    Toast.makeText(getBaseContext(), "已经购买过会员!",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 页面切换时，头部文字的颜色随之变化
    private void changeTextColor(int index) {
        // Each branch colours the selected tab #F48300 and the other three black, and shows only
        // the selected tab's underline view. An index outside 0 to 3 matches no branch and leaves
        // the header unchanged.
        if (index == 0) {
            lingyuan.setTextColor(Color.parseColor("#F48300"));
            meishi.setTextColor(Color.parseColor("#000000"));
            xiuxianyule.setTextColor(Color.parseColor("#000000"));
            shenghuofuwu.setTextColor(Color.parseColor("#000000"));
            lyView.setVisibility(View.VISIBLE);
            msView.setVisibility(View.GONE);
            xxyView.setVisibility(View.GONE);
            shfwView.setVisibility(View.GONE);
        } else if (index == 1) {
            lingyuan.setTextColor(Color.parseColor("#000000"));
            meishi.setTextColor(Color.parseColor("#F48300"));
            xiuxianyule.setTextColor(Color.parseColor("#000000"));
            shenghuofuwu.setTextColor(Color.parseColor("#000000"));
            lyView.setVisibility(View.GONE);
            msView.setVisibility(View.VISIBLE);
            xxyView.setVisibility(View.GONE);
            shfwView.setVisibility(View.GONE);
        } else if (index == 2) {
            lingyuan.setTextColor(Color.parseColor("#000000"));
            meishi.setTextColor(Color.parseColor("#000000"));
            xiuxianyule.setTextColor(Color.parseColor("#F48300"));
            shenghuofuwu.setTextColor(Color.parseColor("#000000"));
            lyView.setVisibility(View.GONE);
            msView.setVisibility(View.GONE);
            xxyView.setVisibility(View.VISIBLE);
            shfwView.setVisibility(View.GONE);
        } else if (index == 3) {
            lingyuan.setTextColor(Color.parseColor("#000000"));
            meishi.setTextColor(Color.parseColor("#000000"));
            xiuxianyule.setTextColor(Color.parseColor("#000000"));
            shenghuofuwu.setTextColor(Color.parseColor("#F48300"));
            lyView.setVisibility(View.GONE);
            msView.setVisibility(View.GONE);
            xxyView.setVisibility(View.GONE);
            shfwView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Written by the VIP fetch thread and read by the pay thread, so it is null if a purchase is
     * tapped before that fetch succeeds.
     */
    private String payid;



    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onClick(View view) {
        // Each tab button selects its page with a smooth scroll. The pager then calls
        // onPageSelected, which recolours the tabs and resizes the pager, so the header is not
        // updated here directly.
        switch (view.getId()) {
            case R.id.lingyuan:
                vp.setCurrentItem(0, true);// 第二个参数为真，代表vp切换时，滑动变换
                break;
            case R.id.meishi:
                vp.setCurrentItem(1, true);
                break;
            case R.id.xiuxianyule:
                vp.setCurrentItem(2, true);
                break;
            case R.id.shenghuofuwu:
                vp.setCurrentItem(3, true);
                break;
        }
    }
}
