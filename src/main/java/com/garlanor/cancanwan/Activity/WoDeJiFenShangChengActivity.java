/*
 * Shows the points mall: the user's score with its digits coloured, a grid of item views, and the
 * text from "content". A worker thread posts uid and token to score_item/index. The reply is
 * applied on the UI thread, which fills shopId and vlist in step, lays out the views through
 * AddViewUtils and then attaches the click handlers. Tapping an item opens
 * ShangPinXiangQingActivity with that item's id, and a header button opens the exchange-record
 * screen.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.AddViewUtils;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.View.JiFenShangChengView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分商城   界面
 */

public class WoDeJiFenShangChengActivity extends BaseActivity {

    private TextView tv_ji_fen_shang_cheng_wo_de_ji_fen;
    private TextView tv_ji_fen_shang_cheng_huo_de_tu_jing;
    private LinearLayout linfather;
    private List<View> vlist;
    /**
     * Kept parallel to vlist: index i in both refers to the same item, and set_img_click relies on
     * that to look up the id.
     */
    private List<String> shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_fen_shang_cheng);
        StatusBarUtils.setWindowStatusBarColor(this);
        shopId=new ArrayList<>();
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        tv_ji_fen_shang_cheng_wo_de_ji_fen= (TextView) findViewById(R.id.ji_fen_shang_cheng_wo_de_ji_fen);
        tv_ji_fen_shang_cheng_huo_de_tu_jing= (TextView) findViewById(R.id.ji_fen_shang_cheng_ji_fen_huo_de_tu_jing);
        linfather= (LinearLayout) findViewById(R.id.ji_fen_shang_cheng_shang_pin_father);
    }

    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A fresh list is made before each request; the UI runnable fills it.
                vlist=new ArrayList<>();
                String Url = AppConstant.jiekouNam+"score_item/index";
                Map<String, String> params = new HashMap<String, String>();
                params.put("appkey", AppKey.GetAppKEY("score_item/index"));
                params.put("uid", user.uid);
                params.put("token", user.token);
                try {
                    String result = FileUpload.post(Url, params, null);
                    Log.i("WoDeJiFenShangCheng", "run: "+result);
                    JSONObject JO=new JSONObject(result);
                    if (JO.getString("code").equals("0")){
                        final JSONObject jo=JO.getJSONObject("data");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String text=jo.getJSONObject("user").getString("score")+"积分";
                                    // The span covers just the score digits. For score "120" the
                                    // text is "120积分" and tu is 3, so characters 0–3 ("120") turn
                                    // orange and the suffix keeps the default colour.
                                    int  tu=jo.getJSONObject("user").getString("score").length();
                                    final SpannableStringBuilder sp = new SpannableStringBuilder(text);
                                    final ForegroundColorSpan span = new ForegroundColorSpan(Color.argb(255, 244, 131, 0));
                                    sp.setSpan(span, 0, tu, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                    tv_ji_fen_shang_cheng_wo_de_ji_fen.setText(sp);
                                    JSONArray jsonArray=jo.getJSONArray("list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        shopId.add(jsonArray.getJSONObject(i).getString("id"));
                                        vlist.add(new JiFenShangChengView(WoDeJiFenShangChengActivity.this,jsonArray.getJSONObject(i).getString("id"),jsonArray.getJSONObject(i).getString("img"),jsonArray.getJSONObject(i).getString("score")));
                                    }
                                    // Passes the item views together with 2 and two sizes derived
                                    // from win_width; for win_width 1080 those sizes are 540 and
                                    // 570.
                                    AddViewUtils.AddView(WoDeJiFenShangChengActivity.this,linfather,vlist,2,win_width/2,win_width/2+30);
                                    // Must run after the loop, because it walks vlist and needs
                                    // every item view in place.
                                    set_img_click();
                                    tv_ji_fen_shang_cheng_huo_de_tu_jing.setText(jo.getString("content"));
                                } catch (Exception e)  {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e("WoDeJiFenShangCheng", "run: ", e);
                }
            }
        }).start();
    }

    /**
     * Attaches an animated click listener to each item's inner view. The captured index selects
     * the id from shopId when the tap happens, and the id is passed as the extra "shang_pin_ID".
     */
    private void set_img_click() {
        for (int i = 0; i < vlist.size(); i++) {
            final int vists=i;
            // The cast holds because initData adds only JiFenShangChengView instances to vlist.
            new setAnimationListener(WoDeJiFenShangChengActivity.this, ((JiFenShangChengView)vlist.get(i)).get_view(), new setAnimationListener.ClickEventer() {
                @Override
                public void OnClickEventer() {
                    Intent intent = new Intent(WoDeJiFenShangChengActivity.this, ShangPinXiangQingActivity.class);
                    Log.i("vlist", String.valueOf(vists));
                    intent.putExtra("shang_pin_ID", shopId.get(vists));
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void setEvent() {
        new setAnimationListener(this, findViewById(R.id.ji_fen_shang_cheng_fanhui), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });
        // Opens the exchange-record list, which loads its own data.
        new setAnimationListener(this, findViewById(R.id.ji_fen_shang_cheng_dui_huan_ji_lu), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                startActivity(new Intent(WoDeJiFenShangChengActivity.this,WoDeJiFenDuiHuanJiLuActivity.class));
            }
        });
    }
}
