/*
 * Shows the current user's share images as a carousel. A background thread posts appkey, uid and
 * token to user/fxshare via FileUpload.post. On code "0" it collects each element's img URL from
 * the data array. It then adds a GuangGaoLunBo built from those URLs to the container on the UI
 * thread. The back view closes the screen through setAnimationListener.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.View.GuangGaoLunBo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WoDeFenXiangErWeiMaActivity extends BaseActivity {

    private View rootView;
    private LinearLayout lin_gaung_gao_lun_bo;
    private Context context;
    private int pointIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Inflated without a parent and then set as the content view; the same view is kept in
        // rootView.
        rootView = LayoutInflater.from(this).inflate(
                R.layout.activity_wo_de_fen_xiang_er_wei_ma, null);
        setContentView(rootView);
        StatusBarUtils.setWindowStatusBarColor(WoDeFenXiangErWeiMaActivity.this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        lin_gaung_gao_lun_bo = (LinearLayout) findViewById(R.id.activity_xiang_qing＿guang_gao_lun_bo_father);
    }

    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Filled on the worker thread and only read afterwards by the UI runnable, which
                // is posted once the loop is done.
                final List<String> urllist= new ArrayList<String>();
                String url= AppConstant.jiekouNam+"user/fxshare";
                Map<String, String> map=new HashMap<String, String>();
                map.put("appkey", AppKey.GetAppKEY("user/fxshare"));
                map.put("uid",user.uid);
                map.put("token",user.token);
                try {
                    String a= FileUpload.post(url,map,null);
                    Log.i("asdqwdqdqq",a);
                    JSONObject jo= new JSONObject(a);
                    if (jo.getString("code").equals("0")){
                        // data is read as text and parsed again as a JSON array, so a data value
                        // that is not an array throws and ends in the catch.
                        String string=jo.getString("data");
                        JSONArray jsonArray= new JSONArray(string);
                        for (int i = 0; i <jsonArray.length() ; i++) {
                            urllist.add(jsonArray.getJSONObject(i).getString("img"));
                        }
                        // The carousel is added only on success; nothing is shown for other codes.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The carousel fills the container in both directions and is built
                                // with the application context.
                                lin_gaung_gao_lun_bo.addView(new GuangGaoLunBo(getApplicationContext(),urllist),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                        });
                    }
                } catch (Exception e) {
                    // Failures are only logged; the container simply stays empty.
                    Log.e("WoDeFenXiangErWeiMa", "loading user/fxshare failed", e);
                }
            }
        }).start();

    }

    @Override
    public void setEvent() {
        // The callback closes the activity when setAnimationListener reports a click on the back
        // view.
        new setAnimationListener(this, findViewById(R.id.fen_xiang_er_wei_ma_fan_hui),
                new setAnimationListener.ClickEventer() {
                    @Override
                    public void OnClickEventer() {
                        finish();
                    }
                });

    }

}
