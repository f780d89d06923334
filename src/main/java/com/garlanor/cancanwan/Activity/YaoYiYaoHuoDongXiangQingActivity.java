/*
 * Shows the details of one activity record, identified by the "id" intent extra. A worker thread
 * posts to "haoyunlai/info" and parses the reply with Gson. On the UI thread it then fills the
 * text views with title, discounts, counts and end time, and loads a decoded info URL into the
 * WebView. The shop_id and jiluid fields are written only by that UI callback and are read by the
 * click handlers in setEvent. A tap before the load finishes therefore passes null to the next
 * screen.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.YaoYiYaoHuoDongXiangQingBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.UrlUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YaoYiYaoHuoDongXiangQingActivity extends BaseActivity {
    private TextView title,zhekou,zuidizhekou,yigou,jieshushijian,xiangxi,chakanshangjia,btdangqianzhekou,btzuidizhekou;
    private Button baoming,huodong_goumai;
    /**
     * Request "id" for the info call, taken from the launching intent in initview.
     */
    private String id;
    /**
     * Record id from the response's record object; it is the value handed to the payment screen,
     * not the activity id.
     */
    private String jiluid;
    /**
     * Shop id from the response's info object; it is turned into the "id=..." extra for the
     * merchant screen.
     */
    private String shop_id;
private WebView  huo_dong_web;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yao_yi_yao_huo_dong_xiang_qing);
        StatusBarUtils.setWindowStatusBarColor(this);
        // initview must run first: it reads the "id" extra and looks up the views that initData's
        // UI callback and setEvent dereference.
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        id = getIntent().getStringExtra("id");
        title = (TextView)findViewById(R.id.title);
        zhekou = (TextView)findViewById(R.id.zhekou);
        zuidizhekou = (TextView)findViewById(R.id.zuidizhekou);
        yigou = (TextView)findViewById(R.id.yigou);
        jieshushijian = (TextView)findViewById(R.id.jieshushijian);
        xiangxi = (TextView)findViewById(R.id.xiangxi);
        chakanshangjia = (TextView)findViewById(R.id.chakanshangjia);
        btdangqianzhekou = (TextView)findViewById(R.id.btdangqianzhekou);
        btzuidizhekou = (TextView)findViewById(R.id.btzuidizhekou);
        huo_dong_web = (WebView)findViewById(R.id.huo_dong_web);
        baoming = (Button)findViewById(R.id.baoming);
        huodong_goumai = (Button)findViewById(R.id.huodong_goumai);
    }

    @Override
    public void initData() {
        // The network call runs off the main thread, and every view update is posted back through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = AppConstant.jiekouNam + "haoyunlai/info";
                Map<String,String> map = new HashMap<>();
                // The appkey is derived from the same path string that ends the URL, so the two
                // must change together.
                map.put("appkey", AppKey.GetAppKEY("haoyunlai/info"));
                map.put("id",id);
                map.put("uid", user.uid);
                map.put("token",user.token);
                try {
                    String data = FileUpload.post(url,map,null);
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    // Only code "0" is handled; any other code leaves the screen as laid out, with
                    // no message.
                    if (code.equals("0")){
                        Gson gson = new Gson();
                        final YaoYiYaoHuoDongXiangQingBean hdxqb = gson.fromJson(data,YaoYiYaoHuoDongXiangQingBean.class);
                        // A data object lacking info or record is turned into an exception so it
                        // ends in the catch below (log plus failure toast) before any UI work is
                        // posted. A null data object skips both this check and the update.
                        if (hdxqb.getData() != null && (hdxqb.getData().getInfo() == null || hdxqb.getData().getRecord() == null)) {
                            throw new IllegalStateException("incomplete detail data");
                        }
                        if(hdxqb.getData() != null){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // These are the only writes to shop_id and jiluid.
                                    shop_id = hdxqb.getData().getInfo().getShop_id();
                                    jiluid = hdxqb.getData().getRecord().getId();
                                    Log.i("qewqweqwsad",hdxqb.getData().getInfo().getId());
                                    title.setText(hdxqb.getData().getInfo().getTitle());
                                    // The record discount is the user's current one and the info
                                    // discount the lowest, matching the labels set further down.
                                    zhekou.setText(hdxqb.getData().getRecord().getDiscount()+"折");
                                    zuidizhekou.setText(hdxqb.getData().getInfo().getDiscount()+"折");
                                    yigou.setText(hdxqb.getData().getInfo().getConfirmnum()
                                            +"人已"+hdxqb.getData().getInfo().getDiscount()+"折购");
                                    jieshushijian.setText("活动时间:"
                                            +hdxqb.getData().getInfo().getEnd_time()+"截止");
                                    String limitnum =  hdxqb.getData().getInfo().getLimitnum();
                                    String confirmnum =  hdxqb.getData().getInfo().getConfirmnum();
                                    // Remaining stock is limitnum minus confirmnum when positive,
                                    // else 0. For example, 50 and 12 show 38, and 10 and 12 show
                                    // 0. Both strings must parse as integers.
                                    if (Integer.valueOf(limitnum)>Integer.valueOf(confirmnum)){
                                        int shengyushul = Integer.valueOf(limitnum)-Integer.valueOf(confirmnum);
                                        xiangxi.setText(
                                                "活跃度:"+hdxqb.getData().getInfo().getHits()
                                                + " ， 报名人数:"+hdxqb.getData().getInfo().getBaoming()
                                                        +" ，剩余数量:"+String.valueOf(shengyushul));
                                    }else {
                                        xiangxi.setText("活跃度:"+hdxqb.getData().getInfo().getHits()
                                                + " ， 报名人数:"+hdxqb.getData().getInfo().getBaoming()
                                                +" ，剩余数量:0");
                                    }

                                    btdangqianzhekou.setText("您当前折扣 "+hdxqb.getData().getRecord().getDiscount()+"折");
                                    btzuidizhekou.setText("(最低 "+hdxqb.getData().getInfo().getDiscount()+"折)");
                                    // The info URL arrives encoded and is decoded before the
                                    // WebView loads it.
                                    String infourl = UrlUtil.getURLDecoderString(hdxqb.getData().getInfo().getInfourl());

                                    huo_dong_web.loadUrl(infourl);

                                }
                            });

                        }
                    }
                } catch (Exception e) {
                    // Failures in the request, the JSON parsing or the completeness check all end
                    // here.
                    Log.e("YaoYiYaoHuoDong", "load failed", e);
                    showToast("加载失败");
                }
            }
        }).start();
    }

    @Override
    public void setEvent() {
        baoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The baoming button only closes this screen.
                finish();
            }
        });

        huodong_goumai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YaoYiYaoHuoDongXiangQingActivity.this,YaoYiYaoFuKuanActivity.class);
                intent.putExtra("id",jiluid);
                startActivity(intent);
            }
        });

        chakanshangjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YaoYiYaoHuoDongXiangQingActivity.this,ShangJiaXiangQingActivity.class);
                // The merchant screen gets a query-style string under "data_0". For example, shop
                // 7 becomes "id=7"; before loading it is "id=null".
                String id = "id="+shop_id;
                intent.putExtra("data_0",id);
                startActivity(intent);
            }
        });
    }


}
