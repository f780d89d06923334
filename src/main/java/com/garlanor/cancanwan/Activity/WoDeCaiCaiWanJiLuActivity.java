/*
 * Lists the user's cai cai wan records and shows a total amount. initData first attaches an
 * adapter over an empty list, so the list has an adapter before any data arrives. A worker thread
 * then posts ccw/record with the uid and token. If the user is logged in and the code is "0", it
 * parses "data" into a bean. It then swaps in a new adapter and the total on the UI thread.
 */
package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.Json.HttpPost;
import com.garlanor.cancanwan.JsonAnalysis.WoDeCaiCaiWanJiLuAnalysis;
import com.garlanor.cancanwan.JsonBean.WoDeCaiCaiWanJiLuBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.View.NoScrollListView;
import com.garlanor.cancanwan.ViewAdapter.WoDeCaiCaiWanJiLunItemsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WoDeCaiCaiWanJiLuActivity extends BaseActivity {

    private NoScrollListView listview;
    private WoDeCaiCaiWanJiLuBean wodecaicaiwanjilujson;
    private List<WoDeCaiCaiWanJiLuBean.ccw> ccwlist;
    private WoDeCaiCaiWanJiLunItemsAdapter adapter;
    private TextView textview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_cai_cai_ji_lu);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();

    }

    @Override
    public void initview() {
        listview = (NoScrollListView) findViewById(R.id.activity_cai_cai_wan_ji_lu_list);
        textview = (TextView) findViewById(R.id.activity_lei_ji_jiang_jin);
    }

    @Override
    public void initData() {
        // An empty list gives the screen a valid, blank adapter while the request runs.
        ccwlist = new ArrayList<>();
        adapter = new WoDeCaiCaiWanJiLunItemsAdapter(ccwlist,this);
        listview.setAdapter(adapter);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = AppConstant.jiekouNam + "ccw/record";
                String info = "appkey=" + AppKey.GetAppKEY("ccw/record") + "&uid=" + user.uid + "&token=" + user.token;
                // The request is sent before the login flag is checked, so a logged-out user still
                // triggers a call whose reply is ignored.
                String CaiCaiWan = HttpPost.sendPost(url,info);

                // Bad JSON, a missing "code" or "data", or a parse failure all end in the empty
                // catch, leaving the blank list on screen with no message.
                try {
                    if (user.loginflg){
                        JSONObject jsonObject = new JSONObject(CaiCaiWan);
                        if(jsonObject.getString("code").equals("0")){
                            wodecaicaiwanjilujson = WoDeCaiCaiWanJiLuAnalysis.getcaicaiwanjilujson(jsonObject.getJSONObject("data"));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The bean supplies a different list object, so a new adapter
                                    // is built instead of notifying the old one, which still
                                    // points at the empty list.
                                    ccwlist = wodecaicaiwanjilujson.getCcwlist();
                                    adapter = new WoDeCaiCaiWanJiLunItemsAdapter(ccwlist, WoDeCaiCaiWanJiLuActivity.this);
                                    listview.setAdapter(adapter);
                                    // The total comes from the same reply as the list, so both
                                    // update together.
                                    textview.setText(wodecaicaiwanjilujson.getAllwinprice());
                                }
                            });
                        }
                    }else {
                        // The toast is posted to the UI thread, so this worker thread ends afterwards.
                        showToast("请登陆");
                    }

                } catch (Exception e) {

                }
            }
        }).start();
    }

    @Override
    public void setEvent() {
        // The back view closes the screen through the same animated click wrapper used elsewhere.
        new setAnimationListener(this, findViewById(R.id.cai_cai_wan_fanhui), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });
    }
}
