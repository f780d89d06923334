/*
 * Shows the user's score balance, which is taken from the launching Intent, along with this
 * month's score income, spending and the score log. The log is fetched from the "score_log/index"
 * endpoint on a background thread. The parsed JSON is then handed to the main thread, which fills
 * the two labels and builds the list adapter in one pass. Two controls are wired in setEvent: one
 * closes the screen and the other opens WoDeJiFenShangChengActivity.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.JsonBean.WoDeJiFenJiLuBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.View.NoScrollListView;
import com.garlanor.cancanwan.ViewAdapter.WoDeJiFenJiLuItemsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WoDeJiFenYuErActivity extends BaseActivity {
    private NoScrollListView noscroll_listview;
    private TextView tv_wo_de_ji_fen_yu_er;
    private TextView tv_wo_de_ben_yue_shou_ru;
    private TextView tv_wo_de_ben_yue_zhi_chu;
    private List<WoDeJiFenJiLuBean> beanlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_ji_fen);
        StatusBarUtils.setWindowStatusBarColor(WoDeJiFenYuErActivity.this);
        initview();
        initData();
        setEvent();

        // The balance text comes from the "data" extra that the caller put in the Intent, not from
        // the network response.
        tv_wo_de_ji_fen_yu_er.setText(getIntent().getStringExtra("data"));
    }

    @Override
    public void initview() {
        noscroll_listview = (NoScrollListView) findViewById(R.id.activity_ji_fen_yu_er_list);
        tv_wo_de_ji_fen_yu_er = (TextView) findViewById(R.id.wo_de_ji_fen_yu_er_num);
        tv_wo_de_ben_yue_shou_ru = (TextView) findViewById(R.id.wo_de_ben_yue_shou_ru);
        tv_wo_de_ben_yue_zhi_chu = (TextView) findViewById(R.id.wo_de_ben_yue_zhi_chu);
    }

    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url;
                // The list is created fresh on the worker thread, but entries are only added later
                // inside the main-thread Runnable, so the adapter never sees a partially filled
                // list.
                beanlist = new ArrayList<WoDeJiFenJiLuBean>();
                url = AppConstant.jiekouNam + "score_log/index";
                Map<String, String> param = new HashMap<String, String>();
                // The appkey is derived from the same endpoint path that is appended to the URL;
                // both strings must change together.
                param.put("appkey", AppKey.GetAppKEY("score_log/index"));
                param.put("uid", user.uid);
                param.put("token", user.token);
                try {
                    String sjm = FileUpload.post(url, param, null);
                    JSONObject jo = new JSONObject(sjm);
                    // Only code "0" is handled. Any other code leaves the labels and list
                    // untouched with no message, and network or parse errors fall through to the
                    // log call below.
                    if (jo.getString("code").equals("0")) {
                        final JSONObject data = jo.getJSONObject("data");
                        // Views are updated only from the main thread; the final `data` object is
                        // captured for use there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Expects data.user.inscore and data.user.outscore as strings.
                                    // A missing key throws JSONException, so neither the labels
                                    // after it nor the list get filled.
                                    tv_wo_de_ben_yue_shou_ru.setText("收入：" + data.getJSONObject("user").getString("inscore"));
                                    tv_wo_de_ben_yue_zhi_chu.setText("支出：" + data.getJSONObject("user").getString("outscore"));
                                    JSONArray ja = data.getJSONArray("log");
                                    // Each log entry becomes one bean of (add_time, action, score)
                                    // in array order. An empty array yields an empty list but
                                    // still sets the adapter.
                                    for (int i = 0; i < ja.length(); i++) {
                                        String job = ja.getJSONObject(i).getString("add_time");
                                        String mon = ja.getJSONObject(i).getString("action");
                                        String num = ja.getJSONObject(i).getString("score");
                                        beanlist.add(new WoDeJiFenJiLuBean(job, mon, num));
                                    }
                                    noscroll_listview.setAdapter(new WoDeJiFenJiLuItemsAdapter(beanlist, WoDeJiFenYuErActivity.this));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e("WoDeJiFenYuEr", "run: ", e);
                }
            }
        }).start();
    }

    @Override
    public void setEvent() {
        // Each setAnimationListener is given a view and a ClickEventer callback. Here the callback
        // closes the screen.
        new setAnimationListener(this, findViewById(R.id.wo_de_ji_fen_ji_lu_fanhui),
                new setAnimationListener.ClickEventer() {
                    @Override
                    public void OnClickEventer() {
                        finish();
                    }
                });
        new setAnimationListener(this, findViewById(R.id.wo_de_ji_fen_shui_huan),
                new setAnimationListener.ClickEventer() {
                    @Override
                    public void OnClickEventer() {
                        startActivity(new Intent(WoDeJiFenYuErActivity.this, WoDeJiFenShangChengActivity.class));
                    }
                });
    }
}
