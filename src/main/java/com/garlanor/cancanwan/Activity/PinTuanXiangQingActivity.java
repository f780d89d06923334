/*
 * Shows one group-buy item's details and gets it ready for purchase. initData fetches pintuan/info
 * and fills a carousel, the text fields, the two buy buttons and a WebView. It then calls
 * HuoQuDingDan, which posts to pintuan/order in the background and stores four ids for later use.
 * The direct-buy button sends those ids to shop/dobill and opens the payment-choice screen. The
 * group-buy button opens the name-and-phone form with the item id.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.PinTuanXiangQingBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.View.GuangGaoLunBo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PinTuanXiangQingActivity extends BaseActivity {
    private LinearLayout lin_gaung_gao_lun_bo;
    private TextView activity_xiang_qing_name, pintuan_yuanjia, pintuan_renshu_jia, pintuan_riqi, pintuan_xiaoliang, pintuan_yishou;
    private WebView pin_tuan_web;
    private Button zhijiegoumai, cantuangoumai;
    private LinearLayout shouye;
    /**
     * Item id received from the launching intent, used only for the info request.
     */
    private String id;
    /**
     * Item id taken from the info reply; it keys the order request and the group-buy screen.
     */
    private String iid;
    /**
     * This field and the three below stay null until the order reply arrives, and both guarded
     * click handlers check for that.
     */
    private String mprice;
    private String pt_recorduser_id;
    private String pt_record_id;
    private String shop_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_tuan_xiang_qing);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        // Listeners are attached before any data arrives, so taps that come early meet null
        // fields, which the guards below handle.
        setEvent();
        initData();

    }

    @Override
    public void initview() {
        id = getIntent().getStringExtra("id");
        lin_gaung_gao_lun_bo = (LinearLayout) findViewById(R.id.activity_xiang_qing＿guang_gao_lun_bo_father);
        activity_xiang_qing_name = (TextView) findViewById(R.id.activity_xiang_qing_name);
        pintuan_yuanjia = (TextView) findViewById(R.id.pintuan_yuanjia);
        pintuan_renshu_jia = (TextView) findViewById(R.id.pintuan_renshu_jia);
        pintuan_riqi = (TextView) findViewById(R.id.pintuan_riqi);
        pintuan_xiaoliang = (TextView) findViewById(R.id.pintuan_xiaoliang);
        pintuan_yishou = (TextView) findViewById(R.id.pintuan_yishou);
        pin_tuan_web = (WebView) findViewById(R.id.pin_tuan_web);
        zhijiegoumai = (Button) findViewById(R.id.zhijiegoumai);
        cantuangoumai = (Button) findViewById(R.id.cantuangoumai);
        shouye = (LinearLayout) findViewById(R.id.shouye);

    }

    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String apiUrl = AppConstant.jiekouNam + "pintuan/info";
                Map<String, String> tex = new HashMap<String, String>();
                tex.put("appkey", AppKey.GetAppKEY("pintuan/info"));
                tex.put("id", id);
                tex.put("uid", user.uid);
                tex.put("token", user.token);

                try {
                    String res = FileUpload.post(apiUrl, tex, null);
                    Log.i("qwdsa", res);
                    JSONObject jsonObject = new JSONObject(res);

                    // Only code "0" with non-null data fills the screen; otherwise it keeps its
                    // layout defaults.
                    if (jsonObject.getString("code").equals("0")) {
                        final PinTuanXiangQingBean pinTuanXiangQingBean = new Gson().fromJson(res, PinTuanXiangQingBean.class);
                        if (pinTuanXiangQingBean.getData() != null) {
                            runOnUiThread(new Runnable() {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void run() {
                                    List<String> lunboimgs = new ArrayList<>();
                                    if (pinTuanXiangQingBean != null) {
                                        // Carousel addresses are taken in the order the reply
                                        // lists the images.
                                        for (int i = 0; i < pinTuanXiangQingBean.getData().getImg().size(); i++) {
                                            lunboimgs.add(pinTuanXiangQingBean.getData().getImg().get(i).getImg());
                                        }
                                        // A new carousel is added to the container each time this
                                        // runs; initData runs once, from onCreate.
                                        lin_gaung_gao_lun_bo.addView(new GuangGaoLunBo(getApplicationContext(), lunboimgs), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                        activity_xiang_qing_name.setText(pinTuanXiangQingBean.getData().getInfo().getTitle());
                                        pintuan_yuanjia.setText("原价:" + pinTuanXiangQingBean.getData().getInfo().getMprice());
                                        pintuan_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间划线

                                        pintuan_renshu_jia.setText(pinTuanXiangQingBean.getData().getInfo().getNum() + "人团 成团价:￥" + pinTuanXiangQingBean.getData().getInfo().getPrice());
                                        // Keeps the first ten characters of the end time, so etime
                                        // must be at least that long or substring throws.
                                        String etime = pinTuanXiangQingBean.getData().getInfo().getEtime().substring(0, 10);

                                        pintuan_riqi.setText("截至日期:" + etime);
                                        pintuan_xiaoliang.setText("限量:" + pinTuanXiangQingBean.getData().getInfo().getLimits());
                                        pintuan_yishou.setText("已售:" + pinTuanXiangQingBean.getData().getInfo().getOrders());
                                        // Must be set before HuoQuDingDan runs below, because that
                                        // request sends iid.
                                        iid = pinTuanXiangQingBean.getData().getInfo().getId();
                                        zhijiegoumai.setText("￥" + pinTuanXiangQingBean.getData().getInfo().getMprice() + "直接购买");
                                        cantuangoumai.setText("￥" + pinTuanXiangQingBean.getData().getInfo().getPrice() + "拼团");
                                        String p_cont = pinTuanXiangQingBean.getData().getInfo().getInfourl();

                                        // The detail page address arrives URL-encoded and is
                                        // decoded before the WebView loads it.
                                        String url2 = UrlUtil.getURLDecoderString(p_cont);
                                        pin_tuan_web.loadUrl(url2);

                                        // Started only after the info reply has set iid.
                                        HuoQuDingDan();
                                    }
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                    // Failures here are only logged, with no message to the user.
                    Log.e("qwdsa", "pintuan/info", e);
                }

            }
        }).start();
    }

    @Override
    public void setEvent() {
        cantuangoumai.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PinTuanXiangQingActivity.this, PinTuanGouMaiActivity.class);
                // iid is null if this is tapped before the info reply arrives.
                intent.putExtra("id", iid);
                intent.putExtra("typ", "2");
                startActivity(intent);
            }
        });
        shouye.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen; the back button below does the same.
                finish();
            }
        });
        findViewById(R.id.activity_xiang_qing_fan_hui).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.chakanshangjia).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shop_id == null) return;
                Intent i = new Intent(PinTuanXiangQingActivity.this, ShangJiaXiangQingActivity.class);
                // The shop page gets a query-style string: shop_id 12 gives "id=12". Nothing opens
                // before the order reply.
                i.putExtra("data_0", "id=" + shop_id);
                startActivity(i);
            }
        });
        zhijiegoumai.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Direct buy works only after HuoQuDingDan has stored all four values; taps before
                // that do nothing.
                if (shop_id == null || mprice == null || pt_recorduser_id == null || pt_record_id == null) return;
                try {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String apiUrl = AppConstant.jiekouNam + "shop/dobill";
                            Map<String, String> tex = new HashMap<String, String>();
                            tex.put("appkey", AppKey.GetAppKEY("shop/dobill"));
                            tex.put("uid", user.uid);
                            tex.put("token", user.token);
                            tex.put("id", shop_id);
                            tex.put("price1", mprice);
                            tex.put("pt_recorduser_id", pt_recorduser_id);
                            tex.put("reserve_id", pt_record_id);
                            try {
                                // The full reply is passed on as "coupon", and its data value as
                                // "data".
                                String res = FileUpload.post(apiUrl, tex, null);
                                Log.i("weqqwesad", res);
                                JSONObject jsonObject = new JSONObject(res);
                                if (jsonObject.getString("code").equals("0")) {
                                    Intent i = new Intent(PinTuanXiangQingActivity.this, XuanZeZhiFuActivity.class);
                                    i.putExtra("data", jsonObject.getString("data"));
                                    i.putExtra("coupon", res);
                                    i.putExtra("typ", "2");
                                    // Unlike the form screen, this screen stays open after handing
                                    // off.
                                    startActivity(i);
                                } else {
                                    // A non-zero code shows the server's msg.
                                    showToast(jsonObject.getString("msg"));
                                }

                            } catch (Exception e) {
                                Log.e("weqqwesad", "shop/dobill", e);
                                showToast("购买失败，请重试");
                            }
                        }
                    }).start();
                } catch (Exception ee) {
                }
            }
        });
    }

    /**
     * Creates the order up front so the direct-buy and shop buttons have the ids they need.
     */
    private void HuoQuDingDan() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String apiUrl = AppConstant.jiekouNam + "pintuan/order";
                    Map<String, String> tex = new HashMap<String, String>();
                    tex.put("appkey", AppKey.GetAppKEY("pintuan/order"));
                    tex.put("uid", user.uid);
                    tex.put("token", user.token);
                    tex.put("id", iid);
                    // Sends "1" and no remark, unlike the form screen, which sends "0" with the
                    // buyer's name and phone.
                    tex.put("isone", "1");
                    try {
                        String res = FileUpload.post(apiUrl, tex, null);
                        JSONObject jsonObject = new JSONObject(res);

                        if (jsonObject.getString("code").equals("0")) {
                            final String data = jsonObject.getString("data");
                            final JSONObject jsonObject2 = new JSONObject(data);
                            // Fields are assigned straight from this worker thread; the click
                            // handlers read them later on the UI thread.
                            pt_recorduser_id = jsonObject2.getString("pt_recorduser_id");
                            pt_record_id = jsonObject2.getString("pt_record_id");
                            shop_id = jsonObject2.getString("shop_id");
                            mprice = jsonObject2.getString("price");
                        } else {
                            // A non-zero code shows msg. Any exception is dropped, so the fields
                            // stay null and the guarded buttons stay inert.
                            showToast(jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                    }
                }
            }).start();
        } catch (Exception ee) {
        }
    }
}
