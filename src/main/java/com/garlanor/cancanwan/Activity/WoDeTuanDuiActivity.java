/*
 * Loads the fengxiao/member list and shows it under two switchable tabs, each with its own
 * ListView sharing one adapter. initData loads tab "1". Tapping huiyuan or tuandui swaps the
 * visible header and list and reloads with "1" or "2". Each load is numbered through qingqiuXuhao
 * on the main thread and runs its request on a new thread. Its Gson-parsed reply is applied on the
 * main thread only if no newer load has started since.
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
import com.garlanor.cancanwan.JsonBean.WoDeTuanDuiBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.ViewAdapter.WoDeTuanDuiAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WoDeTuanDuiActivity extends  BaseActivity{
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
    private WoDeTuanDuiAdapter woDeTuanDuiAdapter;
    /**
     * Count of load requests so far, raised by every huoqushuju call. Only the reply whose number
     * still equals it may touch the lists. Both the increment and the comparison run on the main
     * thread, so no locking is involved.
     */
    private int qingqiuXuhao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_tuan_dui);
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

        woDeTuanDuiAdapter=new WoDeTuanDuiAdapter();
    }

    @Override
    public void initData() {
            huoqushuju("1");
    }

    /**
     * type is "1" or "2" as a String. It is not sent to the server, since the body holds only
     * appkey, uid and token. It only selects the target list and is passed to the adapter.
     */
    public void huoqushuju(final String type){
        final String url=AppConstant.jiekouNam+"fengxiao/member";
        // Pre-increment, so the first load gets 1. Example: initData's load gets 1, and a quick
        // tap on tuandui gets 2. When reply 1 then arrives, 1 != 2 and it is dropped. Unlike a
        // type check, this also drops an older reply of the same type when one tab is tapped
        // twice.
        final int xuhao=++qingqiuXuhao;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map=new HashMap<String, String>();
                HashMap<String,File> file=null;
                map.put("appkey",AppKey.GetAppKEY("fengxiao/member"));
                map.put("uid",user.uid);
                map.put("token",user.token);
                try {
                    String str=FileUpload.post(url,map,file);
                    Log.i("qweqwe",str);
                    JSONObject jsonObject=new JSONObject(str);
                    // Only code "0" with a non-null data object updates the list. Other codes, bad
                    // JSON or exceptions leave the screen as it was, because the catch only logs them.
                    if (jsonObject.getString("code").equals("0")){
                        Gson gson=new Gson();
                        final WoDeTuanDuiBean woDeTuanDuiBean=gson.fromJson(str,WoDeTuanDuiBean.class);
                        if (woDeTuanDuiBean.getData()!=null){
                            WoDeTuanDuiActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A stale reply returns before setDate, so the shared adapter
                                    // never holds older data than the newest applied reply.
                                    if (xuhao!=qingqiuXuhao) {
                                        return;
                                    }
                                    // The single adapter takes the new data and is set on liebiao
                                    // for "1" or liebiao2 for "2". equals is used because type is
                                    // a String and == would compare references. Any other value
                                    // updates the adapter but attaches it to neither list.
                                    woDeTuanDuiAdapter.setDate(woDeTuanDuiBean,type);
                                    if (type.equals("1")) {
                                        liebiao.setAdapter(woDeTuanDuiAdapter);
                                    }else  if (type.equals("2")){
                                        liebiao2.setAdapter(woDeTuanDuiAdapter);
                                    }
                                }
                            });
                        }
                    }
                }catch (Exception e){
                    Log.e("WoDeTuanDui", "run: ", e);
                }

            }
        }).start();
    }

    @Override
    public void setEvent() {
        shangjiahuodong_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WoDeTuanDuiActivity.this.finish();
            }
        });
        wode_bangzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(WoDeTuanDuiActivity.this,WoDeBangZhuActivity.class);
                startActivity(intent);
            }
        });

        huiyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type "2" header and list are hidden and the type "1" ones shown before the
                // reload. Until the reply arrives, the visible list shows whatever adapter state
                // it last had.
                tuanduiview.setVisibility(View.GONE);
                tuanduilie.setVisibility(View.GONE);
                huiyuanview.setVisibility(View.VISIBLE);
                huiyuanlie.setVisibility(View.VISIBLE);
                huoqushuju("1");

            }
        });
        tuandui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                huiyuanview.setVisibility(View.GONE);
                huiyuanlie.setVisibility(View.GONE);
                tuanduiview.setVisibility(View.VISIBLE);
                tuanduilie.setVisibility(View.VISIBLE);

                huoqushuju("2");

            }
        });
    }
}
