/*
 * Lists the user's points-exchange records. On a worker thread it posts uid and token to
 * score_order/index and builds one JiFenDuiHuanJiLuBean per entry in "data". It sets the adapter
 * on the UI thread only after the whole array has been parsed.
 */
package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.JsonBean.JiFenDuiHuanJiLuBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.ViewAdapter.JiFenDuiHuanJiLuItemsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分商城   兑换记录界面
 */

public class WoDeJiFenDuiHuanJiLuActivity extends BaseActivity {

    private ListView listview;
    /**
     * Created in initData and filled entirely on the worker thread before it is handed to the
     * adapter, so the adapter only ever sees the finished list.
     */
    private List<JiFenDuiHuanJiLuBean> beanlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_fen_dui_huan_ji_lu);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();

        }

    @Override
    public void initview() {
        listview= (ListView) findViewById(R.id.activity_ji_fen_dui_huan_ji_lu_list);
    }

    @Override
    public void initData() {
        beanlist=new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String Url = AppConstant.jiekouNam+"score_order/index";
                Map<String, String> params = new HashMap<String, String>();
                params.put("appkey", AppKey.GetAppKEY("score_order/index"));
                // user.uid and user.token are read when the request is built, so the request uses
                // whatever login state is current at that moment.
                params.put("uid", user.uid);
                params.put("token", user.token);
                try {
                    String result = FileUpload.post(Url, params, null);
                    JSONObject JO=new JSONObject(result);
                    // Any code other than "0" leaves the list without an adapter: the screen stays
                    // empty and shows no message.
                    if (JO.getString("code").equals("0")){
                        JSONArray jsonArray=JO.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            // Constructor arguments follow the order score, add_time, img, title.
                            // A missing key throws, and then no adapter is set, even for entries
                            // already parsed.
                            beanlist.add(new JiFenDuiHuanJiLuBean(jsonObject.getString("score"),jsonObject.getString("add_time"),jsonObject.getString("img"),jsonObject.getString("title")));
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listview.setAdapter(new JiFenDuiHuanJiLuItemsAdapter(beanlist,WoDeJiFenDuiHuanJiLuActivity.this));
                            }
                        });
                    }
                } catch (Exception e) {
                    // Failures are only logged; the user sees an empty list.
                    Log.e("WoDeJiFenDuiHuanJiLu", "score_order/index failed", e);
                }
            }
        }).start();
    }

    @Override
    public void setEvent() {
        new setAnimationListener(this, findViewById(R.id.ji_fen_dui_huan_ji_lu_fanhui), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });
    }
}
