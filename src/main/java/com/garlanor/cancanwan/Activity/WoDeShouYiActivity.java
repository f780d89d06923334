/*
 * Loads data from the fengxiao/profit endpoint and shows its sum and rows under two switchable
 * tabs, each with its own ListView sharing one adapter. initData loads type 1. Tapping huiyuan or
 * tuandui swaps the visible header and list and reloads with type 1 or 2. Each load posts on a new
 * thread, parses the reply with Gson and hands the result to the main thread, where dangqianType
 * discards a reply for a tab the user has already left.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.WoDeShouYiBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.ViewAdapter.WoDeShouYiAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的收益
 */

public class WoDeShouYiActivity extends  BaseActivity{
    private  TextView shangjiahuodong_fanhui;
    private  TextView renshu;
    private  LinearLayout wode_bangzhu;
    private  LinearLayout huiyuan;
    private  LinearLayout tuandui;
    private  LinearLayout huiyuanlie;
    private  LinearLayout tuanduilie;
    private  ListView liebiao;
    private  ListView liebiao2;
    private View huiyuanview;
    private  View tuanduiview;
    private WoDeShouYiAdapter woDeShouYiAdapter;//我的收益
    /**
     * Type of the most recent load request. huoqushuju writes it on the main thread, and the UI
     * callback reads it so that a reply for another type is dropped. It starts at 1 to match the
     * tab loaded by initData.
     */
    private int dangqianType=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_ke_hu_guan_li);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();

    }

    @Override
    public void initview() {
        shangjiahuodong_fanhui= (TextView) findViewById(R.id.shangjiahuodong_fanhui);
        renshu=(TextView)findViewById(R.id.renshu);
        wode_bangzhu= (LinearLayout) findViewById(R.id.wode_bangzhu);
        huiyuan= (LinearLayout) findViewById(R.id.huiyuan);
        tuandui= (LinearLayout) findViewById(R.id.tuandui);
        huiyuanlie= (LinearLayout) findViewById(R.id.huiyuanlie);
        tuanduilie= (LinearLayout) findViewById(R.id.tuanduilie);
        liebiao= (ListView) findViewById(R.id.liebiao);
        liebiao2= (ListView) findViewById(R.id.liebiao2);
        huiyuanview=findViewById(R.id.huiyuanview);
        tuanduiview=findViewById(R.id.tuanduiview);

        woDeShouYiAdapter=new WoDeShouYiAdapter();
    }

    @Override
    public void initData() {
        huoqushuju(1);
    }


    /**
     * Loads data for type 1 or 2, but the type is not part of the request: the body carries only
     * appkey, uid and token. The type only picks the target list and is passed to the adapter.
     * Callers run on the main thread, so dangqianType is set there before the worker starts.
     */
    public void huoqushuju(final int type){
        final String url=AppConstant.jiekouNam+"fengxiao/profit";
        dangqianType=type;
        new Thread(new Runnable() {
            @Override
            public void run() {
               Map<String,String> map=new HashMap<String, String>();
                HashMap<String,File> file=null;
                map.put("appkey", AppKey.GetAppKEY("fengxiao/profit"));
                map.put("uid", user.uid);
                map.put("token",user.token);
                try {
                    String fileurl=FileUpload.post(url,map,file);
                    Log.i("qweqwe",fileurl);
                    JSONObject jsonObject=new JSONObject(fileurl);
                    // Only a response whose "code" is the string "0" updates the screen. Any other
                    // code, an unparsable body or a thrown exception leaves the views as they
                    // were, because the catch only logs them.
                    if (jsonObject.getString("code").equals("0")){
                        Gson gson=new Gson();
                        final WoDeShouYiBean woDeShouYiBean=gson.fromJson(fileurl,WoDeShouYiBean.class);
                        if (woDeShouYiBean.getData()!=null){
                            WoDeShouYiActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Example: the user taps tuandui, setting dangqianType to 2,
                                    // while a type 1 reply is still in flight. When that reply
                                    // arrives, 1 != 2, so it returns and neither renshu nor the
                                    // adapter is overwritten. Two replies of the same type are
                                    // both applied, in arrival order.
                                    if (type!=dangqianType){
                                        return;
                                    }
                                    renshu.setText(woDeShouYiBean.getData().getSum());
                                    // The one adapter instance gets the new bean and type. It is
                                    // then set on liebiao for type 1 or on liebiao2 for type 2.
                                    // Any other type updates the adapter but attaches it to
                                    // neither list.
                                    woDeShouYiAdapter.setDate(woDeShouYiBean,type);
                                    if (type==1) {
                                        liebiao.setAdapter(woDeShouYiAdapter);
                                    }else  if (type==2){
                                        liebiao2.setAdapter(woDeShouYiAdapter);
                                    }
                                }
                            });
                        }
                    }
                }catch (Exception e){
                    Log.e("WoDeShouYi", "run: ", e);
                }

            }
        }).start();
    }

    @Override
    public void setEvent() {
        shangjiahuodong_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WoDeShouYiActivity.this.finish();
            }
        });
        wode_bangzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(WoDeShouYiActivity.this,WoDeBangZhuActivity.class);
                startActivity(intent);
            }
        });

        huiyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type 2 header and list are hidden and the type 1 ones shown before the load
                // starts. Until the reply arrives, the visible list keeps whatever adapter state
                // it last had.
                tuanduiview.setVisibility(View.GONE);
                tuanduilie.setVisibility(View.GONE);
                huiyuanview.setVisibility(View.VISIBLE);
                huiyuanlie.setVisibility(View.VISIBLE);
                huoqushuju(1);
            }
        });
        tuandui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                huiyuanview.setVisibility(View.GONE);
                huiyuanlie.setVisibility(View.GONE);
                tuanduiview.setVisibility(View.VISIBLE);
                tuanduilie.setVisibility(View.VISIBLE);
                huoqushuju(2);
            }
        });
    }
}
