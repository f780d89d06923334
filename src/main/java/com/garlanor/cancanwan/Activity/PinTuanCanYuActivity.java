/*
 * Shows one group-buy participation record, chosen by the "reserve_id" intent extra. A background
 * thread posts uid, token and that id to the pintuan/record_info endpoint, then picks one of two
 * layouts by checking whether the record's total equals its num. If they match, the response
 * becomes a PinTuanCanYuBean and the finished view with the redemption QR code is shown. Otherwise
 * it becomes a PinTuanCanYuZhongBean, the static share fields on wxhelp are filled from it, and
 * the in-progress view with the invite button is shown. The invite click handler reads the bean
 * and wxhelp fields that this thread writes.
 */
package com.garlanor.cancanwan.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.pelnelio.cancanwan.wxapi.wxhelp;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.PinTuanCanYuBean;
import com.garlanor.cancanwan.JsonBean.PinTuanCanYuZhongBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.BitmapUtils;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.ViewAdapter.PinTuanCanYuAdapter;
import com.garlanor.cancanwan.ViewAdapter.PinTuanCanYuChengGAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class PinTuanCanYuActivity extends BaseActivity {
    private TextView shifoucg;//拼团成败
    private TextView trs;//已参团的人数
    private TextView sjtitle;//商家标题
    private ImageView sjzp;//商家照片
    private TextView spjg;//商品价格
    private TextView jssj;//结束时间
    private TextView yicantuan;//已参团人数
    private TextView charen;//差几人
    private ImageView ptwf;//拼团玩法
    private LinearLayout yqhycj;//邀请好友开团
    private WebView view;//商品详情的链接
    private GridView grview;//用户头像展示
    private PinTuanCanYuAdapter pintuanAdapter;
    private PinTuanCanYuChengGAdapter pinTuanCanYuChengGAdapter;
    private ImageView hxewm;//核销二维码
    private LinearLayout yincang1;//成功的页面
    private LinearLayout canyu1;
    private LinearLayout canyu2;
    private TextView shifouhx;
    private String typ = "1";
    /**
     * Read from the intent in initview and sent as the "id" parameter, so initview must run before
     * initData; if the extra is absent it stays null and is put into the map as null.
     */
    private String reserve_id;
    private LinearLayout sj;//商家

    /**
     * Assigned on the worker thread only in the in-progress branch; the invite handler returns
     * early while it is null, so the button does nothing before loading ends or for a finished
     * group.
     */
    private PinTuanCanYuZhongBean pinTuanCanYuZhongBean;
    /**
     * Root view kept so the share popup in setEvent has an anchor.
     */
    private View v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated by hand rather than by layout id so the root view reference is available to
        // setEvent.
        v = LayoutInflater.from(this).inflate(R.layout.activity_pin_tuan_can_yu, null);
        setContentView(v);
        StatusBarUtils.setWindowStatusBarColor(this);
        // initview must come first because initData's UI callbacks use the views and adapters it
        // assigns.
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        reserve_id = getIntent().getStringExtra("reserve_id");
        shifoucg = (TextView) findViewById(R.id.shifoucg);
        trs = (TextView) findViewById(R.id.trs);
        shifouhx = (TextView) findViewById(R.id.shifouhx);
        sjtitle = (TextView) findViewById(R.id.sjtitle);
        spjg = (TextView) findViewById(R.id.spjg);
        jssj = (TextView) findViewById(R.id.jssj);
        yicantuan = (TextView) findViewById(R.id.yicantuan);
        charen = (TextView) findViewById(R.id.charen);
        hxewm = (ImageView) findViewById(R.id.hxewm);
        sjzp = (ImageView) findViewById(R.id.sjzp);
        ptwf = (ImageView) findViewById(R.id.ptwf);
        yqhycj = (LinearLayout) findViewById(R.id.yqhycj);
        yincang1 = (LinearLayout) findViewById(R.id.yincang1);
        canyu1 = (LinearLayout) findViewById(R.id.canyu1);
        canyu2 = (LinearLayout) findViewById(R.id.canyu2);
        sj=(LinearLayout)findViewById(R.id.sj);
        view = (WebView) findViewById(R.id.view);
        grview = (GridView) findViewById(R.id.grview);
        // Both adapters are created up front; initData attaches only one of them to grview,
        // depending on the branch it takes.
        pintuanAdapter = new PinTuanCanYuAdapter();
        pinTuanCanYuChengGAdapter = new PinTuanCanYuChengGAdapter();
    }

    @Override
    public void initData() {
        // The request runs off the main thread because Android forbids network calls there; every
        // view change is posted back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String s = AppConstant.jiekouNam + "pintuan/record_info";
                Map<String, String> param = new HashMap<String, String>();
                // The appkey is derived from the endpoint path, and the same path is reused when
                // building the WebView post body.
                param.put("appkey", AppKey.GetAppKEY("pintuan/record_info"));
                param.put("uid", user.uid);
                param.put("token", user.token);
                param.put("id", reserve_id);
                try {
                    String result = FileUpload.post(s, param, null);
                    Log.i("wqeewq", result);
                    JSONObject obj = new JSONObject(result);
                    // org.json's getString coerces numbers to text, so a numeric 0 also matches;
                    // any other code leaves the screen unfilled with no message, and any exception
                    // is swallowed by the outer catch.
                    if (obj.getString("code").equals("0")) {
                        Gson gson = new Gson();
                        String data = obj.getString("data");
                        // data and ptrecord are read as strings and parsed again; getString on a
                        // nested object yields its JSON text.
                        JSONObject object = new JSONObject(data);
                        String ptrecord = object.getString("ptrecord");
                        JSONObject jsonObject = new JSONObject(ptrecord);
                        // Compared as strings: total "3" with num "3" takes the finished branch,
                        // num "2" takes the in-progress branch, and "03" against "3" would count
                        // as unequal.
                        if (jsonObject.getString("total").equals(jsonObject.getString("num"))) {
                            // The whole response, not just data, is mapped onto the bean.
                            final PinTuanCanYuBean pinTuanCanYuBean = gson.fromJson(result, PinTuanCanYuBean.class);
                            if (pinTuanCanYuBean.getData() == null) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The callback can arrive after the user has left, so nothing
                                    // is touched on a finishing activity.
                                    if (PinTuanCanYuActivity.this.isFinishing())
                                        return;
                                    if (pinTuanCanYuBean != null) {
                                        // Hides the in-progress section, the merchant block and
                                        // the invite button.
                                        canyu2.setVisibility(View.GONE);
                                        sj.setVisibility(View.GONE);
                                        yqhycj.setVisibility(View.GONE);
                                        Glide.with(PinTuanCanYuActivity.this).load(pinTuanCanYuBean.getData().getPt().getShop().getImg()).into(sjzp);
                                        sjtitle.setText(pinTuanCanYuBean.getData().getPt().getTitle());
                                        // Price comes from the participant entry here, while the
                                        // in-progress branch shows the group price with the group
                                        // size.
                                        spjg.setText("￥" + pinTuanCanYuBean.getData().getPintuanuser().getPrice());
                                        jssj.setText("结束时间：" + pinTuanCanYuBean.getData().getPtrecord().getRefund_time());
                                        trs.setText(pinTuanCanYuBean.getData().getPtrecord().getNum());
                                        String ke = "appkey=" + AppKey.GetAppKEY("pintuan/record_info");
                                        // The detail URL is decoded first and loaded by POST with
                                        // the "appkey=..." text as the body.
                                        view.postUrl(UrlUtil.getURLDecoderString(pinTuanCanYuBean.getData().getPt().getInfourl()), EncodingUtils.getBytes(ke, "BASE64"));
                                        shifoucg.setText(pinTuanCanYuBean.getData().getPtrecord().getStatus());
                                        shifouhx.setText("您可以到店消费了，提醒商家完成核销");
                                        //携带二维码
                                        Glide.with(PinTuanCanYuActivity.this).load(pinTuanCanYuBean.getData().getPintuanuser().getQrcode()).into(hxewm);
                                        // Columns are capped at five: 3 users give 3 columns, 8
                                        // users give 5 columns and wrap to a second row.
                                        if (pinTuanCanYuBean.getData().getPtuserAll().size() > 5) {
                                            grview.setNumColumns(5);
                                        } else {
                                            grview.setNumColumns(pinTuanCanYuBean.getData().getPtuserAll().size());
                                        }
                                        pintuanAdapter.setDate(pinTuanCanYuBean);
                                        grview.setAdapter(pintuanAdapter);
                                    }
                                }
                            });
                        } else {
                            // Kept in the field so the invite handler can tell that sharing is
                            // available.
                            pinTuanCanYuZhongBean = gson.fromJson(result, PinTuanCanYuZhongBean.class);
                            if (pinTuanCanYuZhongBean.getData() == null) {
                                return;
                            }
                            // The share image is fetched synchronously on this worker thread
                            // before the UI update; an IOException skips the share fields, which
                            // as static fields keep whatever they held before, but the UI still
                            // updates.
                            try {
                                String img = pinTuanCanYuZhongBean.getData().getPt().getShop().getImg();
                                URL url = new URL(UrlUtil.getURLDecoderString(img));
                                InputStream stream = url.openConnection().getInputStream();
                                Bitmap bitmap;
                                try {
                                    bitmap = BitmapFactory.decodeStream(stream);
                                } finally {
                                    stream.close();
                                }
                                wxhelp.content = pinTuanCanYuZhongBean.getData().getPtrecord().getShare_content();
                                // With left "2" and title "X" this yields "【还差2人】我参加了X".
                                wxhelp.title = "【还差" + pinTuanCanYuZhongBean.getData().getPtrecord().getLeft() + "人】我参加了" + pinTuanCanYuZhongBean.getData().getPt().getTitle();
                                wxhelp.url = UrlUtil.getURLDecoderString(pinTuanCanYuZhongBean.getData().getPtrecord().getWapurl());
                                // The downloaded image is reduced through getImageThumbnail with
                                // the arguments 100 and 70 before being stored for sharing.
                                wxhelp.bitmap = BitmapUtils.getImageThumbnail(bitmap, 100, 70);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (PinTuanCanYuActivity.this.isFinishing())
                                        return;
                                    if (pinTuanCanYuZhongBean != null) {
                                        // Hides the finished section and canyu1, leaving the
                                        // in-progress layout.
                                        yincang1.setVisibility(View.GONE);
                                        canyu1.setVisibility(View.GONE);
                                        Glide.with(PinTuanCanYuActivity.this).load(pinTuanCanYuZhongBean.getData().getPt().getShop().getImg()).into(sjzp);
                                        sjtitle.setText(pinTuanCanYuZhongBean.getData().getPt().getTitle());
                                        spjg.setText(pinTuanCanYuZhongBean.getData().getPtrecord().getTotal() + "人团 成团价：￥" + pinTuanCanYuZhongBean.getData().getPt().getPrice());
                                        jssj.setText("结束时间：" + pinTuanCanYuZhongBean.getData().getPtrecord().getRefund_time());
                                        yicantuan.setText(pinTuanCanYuZhongBean.getData().getPtrecord().getNum());
                                        // Remaining places are derived: total "5" and num "3" show
                                        // "2". Non-numeric values throw NumberFormatException here
                                        // on the UI thread, outside the worker's catch.
                                        int a = Integer.parseInt(pinTuanCanYuZhongBean.getData().getPtrecord().getTotal());
                                        int b = Integer.parseInt(pinTuanCanYuZhongBean.getData().getPtrecord().getNum());
                                        charen.setText(String.valueOf(a - b));
                                        String ke = "appkey=" + AppKey.GetAppKEY("pintuan/record_info");
                                        view.postUrl(UrlUtil.getURLDecoderString(pinTuanCanYuZhongBean.getData().getPt().getInfourl()), EncodingUtils.getBytes(ke, "BASE64"));
                                        shifoucg.setText(pinTuanCanYuZhongBean.getData().getPtrecord().getStatus());
                                        shifouhx.setText("赶紧召唤小伙伴加入吧！");
                                        // Swaps the play-rules image for the in-progress variant.
                                        Drawable ptwfdrawab = getResources().getDrawable(R.drawable.pintuanwanfa3);
                                        ptwf.setImageDrawable(ptwfdrawab);
                                        if (pinTuanCanYuZhongBean.getData().getPtuserAll().size() > 5) {
                                            grview.setNumColumns(5);
                                        } else {
                                            grview.setNumColumns(pinTuanCanYuZhongBean.getData().getPtuserAll().size());
                                        }
                                        // Same column rule as the finished branch, but with the
                                        // in-progress adapter.
                                        pinTuanCanYuChengGAdapter.setDate(pinTuanCanYuZhongBean);
                                        grview.setAdapter(pinTuanCanYuChengGAdapter);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    @Override
    public void setEvent() {
        // Opens the share popup only once loading has stored both the bean and every share field.
        yqhycj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns while the bean is unset, which covers the finished branch and clicks
                // made before the response arrives.
                if (pinTuanCanYuZhongBean == null) {
                    return;
                }
                // Each missing share field is logged on its own, so the log shows which ones
                // blocked the popup.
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
                // The single & operators evaluate all four checks, with the same result as &&; the
                // popup appears only when every field is set, anchored to the root view.
                if (wxhelp.bitmap != null & wxhelp.title != null & wxhelp.content != null & wxhelp.url != null) {
                    wxhelp.showPopFormBottom(PinTuanCanYuActivity.this.v);
                }
            }
        });
    }
}
