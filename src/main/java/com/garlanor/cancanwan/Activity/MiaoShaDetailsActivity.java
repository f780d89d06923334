/*
 * Shows one timed-sale item and its shop, and lets the user either set a reminder for it or place
 * an order. initview reads the ids, the open flag and the session label from the launching Intent,
 * and sets the button text from the flag. initData then fetches the item on a background thread,
 * choosing one of two request and response shapes by the session label, and posts the view updates
 * back to the UI thread. Only the first shape fills qg_commodity_id, price and qg_shops_id, which
 * the buy handler in setEvent needs before it can post an order. The same flag decides at each tap
 * whether the button calls qgTiXing or posts the order.
 */
package com.garlanor.cancanwan.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.Json.HttpPost;
import com.garlanor.cancanwan.JsonBean.MiaoShaDetails2Bean;
import com.garlanor.cancanwan.JsonBean.MiaoShaDetailsBean;
import com.garlanor.cancanwan.JsonBean.QiangGouTiXingBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.View.GuangGaoLunBo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MiaoShaDetailsActivity extends BaseActivity {

    /**
     * id is sent as recordid and qg_id as id in the info and reminder requests; abst is the
     * session label that initData tests to pick a request shape.
     */
    private String id,qg_id, abst,qg_commodity_id,qg_shops_id;
    /**
     * price is filled from the first-shape info response and is sent as both prices when ordering;
     * time comes from the Intent and is shown in the second shape.
     */
    private String price, time;
    /**
     * Defaults to 0 when the Intent lacks the extra, which puts the button in reminder mode.
     */
    private int isopen;

    private TextView miao_sha_details_price, miao_sha_details_yuan_price, miao_sha_details_beiqiang,
            miao_sha_details_name, miao_sha_details_adress, miao_sha_details_phone,
            miao_sha_details_open_time, miao_sha_details_pay;

    private WebView miao_sha_details_web;

    private LinearLayout miao_sha_details_picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miao_sha_details);
        StatusBarUtils.setWindowStatusBarColor(this);
        // initview must run first: it reads the Intent fields and finds the views that setEvent
        // and initData then use.
        initview();
        setEvent();
        initData();
    }

    @Override
    public void initview() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        qg_id = intent.getStringExtra("qg_id");
        isopen = intent.getIntExtra("isopen", 0);
        abst = intent.getStringExtra("abst");
        time = intent.getStringExtra("time");
        miao_sha_details_price = (TextView) findViewById(R.id.miao_sha_details_price);
        miao_sha_details_yuan_price = (TextView) findViewById(R.id.miao_sha_details_yuan_price);
        miao_sha_details_beiqiang = (TextView) findViewById(R.id.miao_sha_details_beiqiang);
        miao_sha_details_name = (TextView) findViewById(R.id.miao_sha_details_name);
        miao_sha_details_adress = (TextView) findViewById(R.id.miao_sha_details_adress);
        miao_sha_details_phone = (TextView) findViewById(R.id.miao_sha_details_phone);
        miao_sha_details_open_time = (TextView) findViewById(R.id.miao_sha_details_open_time);
        miao_sha_details_web = (WebView) findViewById(R.id.miao_sha_details_web);
        miao_sha_details_picture = (LinearLayout) findViewById(R.id.miao_sha_details_picture);
        miao_sha_details_pay = (TextView) findViewById(R.id.miao_sha_details_pay);
        // 0 makes the button set a reminder, and any other value makes it a buy button; setEvent
        // repeats this test on each tap.
        if (isopen == 0) {
            miao_sha_details_pay.setText("开抢前五分钟提醒");
        } else {
            miao_sha_details_pay.setText("立即购买");
        }
    }

    @Override
    public void initData() {
        // abst must be non-null, since equals is called on it. Any label other than 明天开场 takes the
        // first branch, which sends recordid and parses MiaoShaDetailsBean; 明天开场 takes the second,
        // which omits recordid and parses MiaoShaDetails2Bean.
        if (!abst.equals("明天开场")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String url = AppConstant.jiekouNam + "qianggou/info";
                    final Map<String, String> map = new HashMap<String, String>();
                    // Each request carries a key from AppKey.GetAppKEY for the same path, plus the
                    // uid and token held in the static user fields.
                    map.put("appkey", AppKey.GetAppKEY("qianggou/info"));
                    map.put("uid", user.uid);
                    map.put("token", user.token);
                    map.put("id", qg_id);
                    map.put("recordid", id);
                    String json = null;
                    try {
                        // The post blocks until the server answers, which is why this runs on its
                        // own thread and not on the UI thread.
                        json = FileUpload.post(url, map, null);
                        // Any network, JSON or Gson failure in this block lands in the catch, which
                        // shows a message and leaves the screen as laid out.
                        Log.i("initData", "run: "+qg_id+"###"+id+"###"+json);
                        JSONObject object = new JSONObject(json);
                        String code = object.getString("code");
                        // Only code "0" is treated as success; any other code ends the thread
                        // without a message and leaves the views as laid out.
                        if (code.equals("0")) {
                            Gson gson = new Gson();
                            final MiaoShaDetailsBean miaoShaDetailsBean = gson.fromJson(json, MiaoShaDetailsBean.class);
                            if (miaoShaDetailsBean.getData() != null) {
                                // Views may only be changed on the UI thread, so the whole fill-in
                                // is posted through runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @SuppressLint("SetTextI18n")
                                    @Override
                                    public void run() {
                                        // The carousel gets a one-item list holding the shop image
                                        // and is added as a new child of the picture container.
                                        List<String> images = new ArrayList<>();
                                        images.add(miaoShaDetailsBean.getData().getShop().getImg());
                                        miao_sha_details_picture.addView(new GuangGaoLunBo(getApplicationContext(), images), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                        // These three fields are what the buy handler checks
                                        // before ordering; they are set only here and not in the
                                        // other branch.
                                        qg_commodity_id = miaoShaDetailsBean.getData().getInfo().getId();
                                        price = miaoShaDetailsBean.getData().getInfo().getPrice();
                                        qg_shops_id = miaoShaDetailsBean.getData().getInfo().getShop_id();
                                        miao_sha_details_price.setText("￥" + miaoShaDetailsBean.getData().getInfo().getPrice());
                                        miao_sha_details_yuan_price.setText("原价:￥" + miaoShaDetailsBean.getData().getInfo().getMprice());
                                        // setFlags replaces every paint flag with strike-through
                                        // alone, so anti-aliasing has to be switched on again on
                                        // the next line.
                                        miao_sha_details_yuan_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                        miao_sha_details_yuan_price.getPaint().setAntiAlias(true);
                                        // Both counts arrive as strings, and the remaining stock
                                        // is their difference: num "50" and ordernum "12" show
                                        // 剩余:38份.
                                        int num = Integer.parseInt(miaoShaDetailsBean.getData().getInfo().getNum());
                                        int ordernum = Integer.parseInt(miaoShaDetailsBean.getData().getInfo().getOrdernum());
                                        miao_sha_details_beiqiang.setText("剩余:" + String.valueOf(num - ordernum) + "份");
                                        miao_sha_details_name.setText(miaoShaDetailsBean.getData().getShop().getTitle());
                                        miao_sha_details_adress.setText("地址:  " + miaoShaDetailsBean.getData().getShop().getAddress());
                                        miao_sha_details_phone.setText("电话:  " + miaoShaDetailsBean.getData().getShop().getTele());
                                        miao_sha_details_open_time.setText("营业时间:  " + miaoShaDetailsBean.getData().getShop().getBusinesstime());
                                        // The description body is a page loaded from a URL given
                                        // in the response, not text set on a view.
                                        miao_sha_details_web.loadUrl(miaoShaDetailsBean.getData().getInfo().getContenturl());
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        showToast("加载失败");
                    }
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String url = AppConstant.jiekouNam + "qianggou/info";
                    final Map<String, String> map = new HashMap<String, String>();
                    map.put("appkey", AppKey.GetAppKEY("qianggou/info"));
                    map.put("uid", user.uid);
                    map.put("token", user.token);
                    // Unlike the first branch, no recordid is sent, so the item is requested by
                    // qg_id alone.
                    map.put("id", qg_id);
                    String json = null;
                    try {
                        json = FileUpload.post(url, map, null);
                        JSONObject object = new JSONObject(json);
                        String code = object.getString("code");
                        if (code.equals("0")) {
                            Gson gson = new Gson();
                            final MiaoShaDetails2Bean miaoShaDetailsBean = gson.fromJson(json, MiaoShaDetails2Bean.class);
                            if (miaoShaDetailsBean.getData() != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        List<String> images = new ArrayList<>();
                                        images.add(miaoShaDetailsBean.getData().getShop().getImg());
                                        miao_sha_details_picture.addView(new GuangGaoLunBo(getApplicationContext(), images), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                        miao_sha_details_price.setText("￥" + miaoShaDetailsBean.getData().getInfo().getPrice());
                                        miao_sha_details_yuan_price.setText("原价:￥" + miaoShaDetailsBean.getData().getInfo().getMprice());
                                        miao_sha_details_yuan_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                        miao_sha_details_yuan_price.getPaint().setAntiAlias(true);
                                        // In place of the remaining count, this shape shows the
                                        // start time from the Intent followed by 开抢.
                                        miao_sha_details_beiqiang.setText(time + "开抢");
                                        miao_sha_details_name.setText(miaoShaDetailsBean.getData().getShop().getTitle());
                                        miao_sha_details_adress.setText("地址:  " + miaoShaDetailsBean.getData().getShop().getAddress());
                                        miao_sha_details_phone.setText("电话:  " + miaoShaDetailsBean.getData().getShop().getTele());
                                        miao_sha_details_open_time.setText("营业时间:  " + miaoShaDetailsBean.getData().getShop().getBusinesstime());
                                        miao_sha_details_web.loadUrl(miaoShaDetailsBean.getData().getInfo().getContenturl());
                                    }
                                });
                            }
                        }
                    } catch (Exception ignored) {
                        showToast("加载失败");
                    }
                }
            }).start();
        }
    }

    @Override
    public void setEvent() {
        findViewById(R.id.miao_sha_details_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        miao_sha_details_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isopen is fixed when the screen is created, so the action taken here matches the
                // button text set in initview.
                if (isopen == 0) {
                    qgTiXing();
                } else {
                    // These fields come only from a successful first-shape response in initData; a
                    // tap before it arrives, or after it failed, shows a wait message and posts no
                    // order.
                    if (qg_shops_id == null || price == null || qg_commodity_id == null) {
                        Toast.makeText(MiaoShaDetailsActivity.this, "加载中，请稍后再试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The order is a form-encoded POST to shop/dobill; the same price goes
                            // in as price1 and price2, and qg_commodity_id, the info record's id,
                            // is sent as qianggou_record_id.
                            String json = HttpPost.sendPost(AppConstant.jiekouNam + "shop/dobill", "appkey=" + AppKey.GetAppKEY("shop/dobill") + "&id=" + qg_shops_id + "&uid=" + user.uid + "&token=" + user.token + "&price1=" + price + "&price2=" + price+"&qianggou_record_id="+qg_commodity_id);
                            System.out.println(json);
                            try {
                                JSONObject object = new JSONObject(json);
                                String code = object.getString("code");
                                if (code.equals("0")) {
                                    Log.i("aaasasas", "run: "+json);
                                    // On success the data field and the whole response go to
                                    // XuanZeZhiFuActivity with typ "1", and this screen is
                                    // finished so Back does not return to it.
                                    Intent intent = new Intent(MiaoShaDetailsActivity.this, XuanZeZhiFuActivity.class);
                                    intent.putExtra("data", object.getString("data"));
                                    intent.putExtra("coupon", json);
                                    intent.putExtra("typ", "1");
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // The message is shown on the UI thread, so this thread ends
                                    // after posting it.
                                    showToast(object.getString("msg"));
                                }
                            } catch (Exception ignored) {
                                showToast("购买失败");
                            }
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Asks the server to register a reminder for this item, sending the same id and recordid pair
     * as the first-shape info request. On code "0" with non-null data it shows the server's msg on
     * the UI thread; a request or parse failure shows a failure toast, and any other code shows
     * nothing.
     */
    private void qgTiXing() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = AppConstant.jiekouNam + "qianggou/tixin";
                final Map<String, String> map = new HashMap<String, String>();
                map.put("appkey", AppKey.GetAppKEY("qianggou/tixin"));
                map.put("uid", user.uid);
                map.put("token", user.token);
                map.put("id", qg_id);
                map.put("recordid", id);
                String json = null;
                try {
                    json = FileUpload.post(url, map, null);
                    Log.i("qgTiXing", "run: "+qg_id+"###"+id+json);
                    JSONObject object = new JSONObject(json);
                    String code = object.getString("code");
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        final QiangGouTiXingBean bean = gson.fromJson(json, QiangGouTiXingBean.class);
                        if (bean.getData()!=null){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MiaoShaDetailsActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }catch (Exception ignored){
                    showToast("设置提醒失败");
                }


            }
        }).start();
    }
}
