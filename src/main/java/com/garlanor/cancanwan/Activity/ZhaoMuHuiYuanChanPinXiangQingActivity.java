/*
 * Fetches a product's details for the id passed in the Intent and shows them, then lets the user
 * pay for the product or buy a membership. initview reads the id and picks which buttons show from
 * the static user.level. initData requests fengxiao/info on a worker thread and posts the view
 * updates back to the UI thread. setEvent wires the clicks: lijichengwei and huiyuan both call
 * fengxiao/userVip and, when the returned level is "0", chain into goumaihuiyuan. goumaihuiyuan
 * requests fengxiao/pay and opens XuanZeZhiFuActivity, while quzhifu pays for the product id
 * directly. The id field and the static user.uid, user.token and user.level are the state shared
 * by every request.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.GouMaiHuiYuanBean;
import com.garlanor.cancanwan.JsonBean.ZhaoMuHuiYuanXiangQingBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.View.CircleImageView;
import com.garlanor.cancanwan.ViewAdapter.ImageLoaderBaseAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ZhaoMuHuiYuanChanPinXiangQingActivity extends BaseActivity {
    private LinearLayout fanhui, shengcheng, chengweihuiyuan;
    private ImageView lijichengwei, shangpi;
    private WebView webview;
    private TextView yaoqingren, xianjia, yuanjia;
    private Button quzhifu, buqufukuan, huiyuan;
    private CircleImageView touxiang;
    /**
     * Product id taken from the Intent extra "id"; it is sent with fengxiao/info, forwarded to the
     * poster screen, and paid for by quzhifu.
     */
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhao_mu_hui_yuan_chan_pin_xiang_qing);
        StatusBarUtils.setWindowStatusBarColor(this);
        // initview must come first: initData's thread reads id and the views, and setEvent
        // attaches listeners to views that are null until findViewById has run.
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        // If the extra is missing, id is null and that null is what gets put into the request maps
        // below.
        id = getIntent().getStringExtra("id");

        touxiang = (CircleImageView)findViewById(R.id.touxiang);
        yaoqingren = (TextView)findViewById(R.id.yaoqingren);
        shangpi = (ImageView)findViewById(R.id.shangpi);
        xianjia = (TextView)findViewById(R.id.xianjia);
        yuanjia = (TextView)findViewById(R.id.yuanjia);
        fanhui = (LinearLayout)findViewById(R.id.fanhui);
        webview = (WebView)findViewById(R.id.webview);
        quzhifu = (Button)findViewById(R.id.quzhifu);
        shengcheng = (LinearLayout)findViewById(R.id.shengcheng);
        chengweihuiyuan = (LinearLayout)findViewById(R.id.chengweihuiyuan);
        huiyuan = (Button)findViewById(R.id.huiyuan);
        buqufukuan = (Button)findViewById(R.id.buqufukuan);
        lijichengwei = (ImageView)findViewById(R.id.lijichengwei);

        // Level "0" (or a level not loaded yet) shows huiyuan and buqufukuan; any other level
        // shows quzhifu. chengweihuiyuan is hidden in both branches.
        if(user.level == null || user.level.equals("0")){
            chengweihuiyuan.setVisibility(View.GONE);
            huiyuan.setVisibility(View.VISIBLE);
            buqufukuan.setVisibility(View.VISIBLE);
            quzhifu.setVisibility(View.GONE);
        }else {
            chengweihuiyuan.setVisibility(View.GONE);
            huiyuan.setVisibility(View.GONE);
            buqufukuan.setVisibility(View.GONE);
            quzhifu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // The request runs on a new thread because Android forbids network I/O on the main thread;
        // only the view updates are posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String nameUrl = AppConstant.jiekouNam + "fengxiao/info";//接口名称
                Map<String, String> map = new HashMap<>();
                // Each request pairs its endpoint path with an appkey built from the same path, so
                // both strings must change together.
                map.put("appkey", AppKey.GetAppKEY("fengxiao/info"));
                map.put("uid", user.uid);
                map.put("token", user.token);
                map.put("id", id);
                try {
                    String result = FileUpload.post(nameUrl, map , null);
                    Log.i("wqdwqdasd", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code "0" fills the views; a missing "code" key or an unparsable reply
                    // throws into the catch below, which leaves the views as inflated.
                    String code = jsonObject.getString("code");
                    if (code.equals("0")){
                        Gson gson = new Gson();
                        final ZhaoMuHuiYuanXiangQingBean zhaoMuHuiYuanBean = gson.fromJson(result , ZhaoMuHuiYuanXiangQingBean.class);
                        // When data is null nothing is posted and the screen keeps its layout
                        // defaults.
                        if (zhaoMuHuiYuanBean.getData() != null){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // The image URL and the web page URL from the reply are both
                                    // passed through UrlUtil.getURLDecoderString before use.
                                    ImageLoaderBaseAdapter.imageLoader.displayImage(UrlUtil.getURLDecoderString(zhaoMuHuiYuanBean.getData().getInfo().getImg()), shangpi);
                                    String url = UrlUtil.getURLDecoderString(zhaoMuHuiYuanBean.getData().getInfourl());
                                    webview.loadUrl(url);
                                    // Prices are shown as text with a prefix, e.g. price "99" and
                                    // original price "199" show as "￥99" and "原价￥199".
                                    xianjia.setText("￥"+zhaoMuHuiYuanBean.getData().getInfo().getPrice());
                                    yuanjia.setText("原价￥"+zhaoMuHuiYuanBean.getData().getInfo().getOriginal_price());
                                    // setFlags adds the strike-through flag that marks the
                                    // original price to the paint's existing flags.
                                    yuanjia.getPaint().setFlags(yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                                }
                            });
                        }
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Buys the membership vip_id on its own thread: it posts fengxiao/pay and, on code "0", opens
     * XuanZeZhiFuActivity. It is called from the userVip handlers, which are already off the main
     * thread.
     */
    private void goumaihuiyuan(final String vip_id){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String nameUrl = AppConstant.jiekouNam + "fengxiao/pay";//接口名称
                Map<String, String> map = new HashMap<>();
                map.put("appkey", AppKey.GetAppKEY("fengxiao/pay"));
                map.put("uid", user.uid);
                map.put("token", user.token);
                map.put("id", vip_id);
                // reserve_id is fixed at "1" here and in the quzhifu request.
                map.put("reserve_id", "1");
                try {
                    String aa = FileUpload.post(nameUrl, map , null);
                    Log.i("wqdwqdasd", aa);

                    final JSONObject jsonObject = new JSONObject(aa);
                    String code = jsonObject.getString("code");
                    if (code.equals("0")){
                        Gson gson = new Gson();
                                Intent xuanzezhifu = new Intent(ZhaoMuHuiYuanChanPinXiangQingActivity.this, XuanZeZhiFuActivity.class);
                                // "data" carries only the reply's data member as a string, and
                                // "coupon" carries the whole raw reply; getString throws if data
                                // is absent, which sends control to the catch.
                                xuanzezhifu.putExtra("data", jsonObject.getString("data"));
                                xuanzezhifu.putExtra("coupon", aa);
                                // typ "4" marks a membership purchase, while the quzhifu handler
                                // sends "1" for a product payment.
                                xuanzezhifu.putExtra("typ", "4");
                                startActivity(xuanzezhifu);
                    }
                } catch (Exception e) {
                    // Only exceptions reach here; a reply whose code is not "0" ends without any
                    // message.
                    Log.e("wqdwqdasd", "fengxiao/pay failed", e);
                    showRequestError();
                }
            }
        }).start();
    }

    /**
     * Shared by the pay and userVip handlers to show one fixed failure message through showToast.
     */
    private void showRequestError() {
        showToast("请求失败，请稍后重试");
    }

    @Override
    public void setEvent() {
        // Tapping the panel hides it.
        chengweihuiyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chengweihuiyuan.setVisibility(View.GONE);
            }
        });
        // Checks membership with fengxiao/userVip before buying. The level comes from the server
        // reply, not from user.level. Level "0" leads to buying the vip id returned in the same
        // reply; any other level shows a notice and closes the screen.
        lijichengwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String nameUrl = AppConstant.jiekouNam + "fengxiao/userVip";//接口名称
                        Map<String, String> map = new HashMap<>();
                        map.put("appkey", AppKey.GetAppKEY("fengxiao/userVip"));
                        map.put("uid", user.uid);
                        map.put("token", user.token);
                        try {
                            String aa = FileUpload.post(nameUrl, map , null);
                            Log.i("goumaiVip", aa);
                            JSONObject jsonObject = new JSONObject(aa);
                            String code = jsonObject.getString("code");
                            if (code.equals("0")){

                                GouMaiHuiYuanBean vipbean = new Gson().fromJson(aa, GouMaiHuiYuanBean.class);
                                // E.g. a reply with level "0" and vip id "5" calls
                                // goumaihuiyuan("5"); a level of "2" takes the else branch.
                                if (vipbean.getData().getUser().getLevel().equals("0")){
                                    goumaihuiyuan(vipbean.getData().getVip().getId());//购买会员接口
                                }else {
                                    // The notice and finish are posted to the UI thread, which
                                    // Toast.makeText needs.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ZhaoMuHuiYuanChanPinXiangQingActivity.this, "已经购买过会员!", Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            Log.e("goumaiVip", "fengxiao/userVip failed", e);
                            showRequestError();
                        }
                    }
                }).start();
            }
        });
        // Same userVip check-then-buy flow as the lijichengwei handler, reached through the button
        // that initview shows for level "0".
        huiyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String nameUrl = AppConstant.jiekouNam + "fengxiao/userVip";//接口名称
                        Map<String, String> map = new HashMap<>();
                        map.put("appkey", AppKey.GetAppKEY("fengxiao/userVip"));
                        map.put("uid", user.uid);
                        map.put("token", user.token);
                        try {
                            String aa = FileUpload.post(nameUrl, map , null);
                            Log.i("goumaiVip", aa);
                            JSONObject jsonObject = new JSONObject(aa);
                            String code = jsonObject.getString("code");
                            if (code.equals("0")){

                                GouMaiHuiYuanBean vipbean = new Gson().fromJson(aa, GouMaiHuiYuanBean.class);
                                // getLevel().equals runs on the reply's value, so the returned
                                // user must have a level; otherwise the exception lands in the
                                // catch and the error toast shows.
                                if (vipbean.getData().getUser().getLevel().equals("0")){
                                    goumaihuiyuan(vipbean.getData().getVip().getId());//购买会员接口
                                }else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ZhaoMuHuiYuanChanPinXiangQingActivity.this, "已经购买过会员!", Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            Log.e("goumaiVip", "fengxiao/userVip failed", e);
                            showRequestError();
                        }
                    }
                }).start();
            }
        });
        // Back control: closes this screen.
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the poster screen for the same product id.
        shengcheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent haibao = new Intent(ZhaoMuHuiYuanChanPinXiangQingActivity.this, ZhaoMuHuiYuanHaiBaoActivity.class);
                haibao.putExtra("id", id);
                startActivity(haibao);
            }
        });
        // Pays for the product itself: unlike goumaihuiyuan, it sends the Intent's product id
        // rather than a vip id, and sends typ "1" to the payment screen.
        quzhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String nameUrl = AppConstant.jiekouNam + "fengxiao/pay";//接口名称
                        Map<String, String> map = new HashMap<>();
                        map.put("appkey", AppKey.GetAppKEY("fengxiao/pay"));
                        map.put("uid", user.uid);
                        map.put("token", user.token);
                        map.put("id", id);
                        map.put("reserve_id", "1");
                        try {
                            String aa = FileUpload.post(nameUrl, map , null);
                            Log.i("wqdwqdasd", aa);

                            final JSONObject jsonObject = new JSONObject(aa);
                            String code = jsonObject.getString("code");
                            if (code.equals("0")){
                                Gson gson = new Gson();
                                Intent xuanzezhifu = new Intent(ZhaoMuHuiYuanChanPinXiangQingActivity.this, XuanZeZhiFuActivity.class);
                                xuanzezhifu.putExtra("data", jsonObject.getString("data"));
                                xuanzezhifu.putExtra("coupon", aa);
                                xuanzezhifu.putExtra("typ", "1");
                                startActivity(xuanzezhifu);

                            }
                        } catch (Exception e) {
                            // As with goumaihuiyuan, a non-"0" code is ignored and only thrown
                            // failures are logged and reported.
                            Log.e("wqdwqdasd", "fengxiao/pay failed", e);
                            showRequestError();
                        }
                    }
                }).start();
            }
        });
    }
}
