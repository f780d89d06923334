/*
 * Shows a merchant's entry screen: its title and balance, fetched from "zshop/index", plus buttons
 * leading to withdrawal, statement, orders, bank card, statistics and activity creation. The shop
 * id comes from the launching intent's "id" extra and is passed to every sub-screen except
 * activity creation. Data reloads in onStart, so the balance refreshes whenever the user returns
 * from a sub-screen such as the withdrawal page.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WoDeShangJiaRuKouActivity extends BaseActivity {
    private TextView title, shop_title, yu_er;
    /**
     * yu_er_str stays null until a load succeeds; after that it holds the balance with " 元"
     * appended.
     */
    private String yu_er_str, shopid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_shang_jia_ru_kou);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        setEvent();
    }

    @Override
    public void initview() {
        title = (TextView) findViewById(R.id.title);
        shop_title = findViewById(R.id.shang_jia_ru_kou_shang_jia);
        yu_er = findViewById(R.id.shang_jia_ru_kou_yu_er);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    @Override
    public void initData() {
        // Read from the intent on every load; it is null if the launcher passed no "id".
        shopid = getIntent().getStringExtra("id");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = AppConstant.jiekouNam + "zshop/index";
                Map<String, String> map = new HashMap<>();
                map.put("appkey", AppKey.GetAppKEY("zshop/index"));
                map.put("uid", user.uid);
                map.put("token", user.token);
                map.put("shopid", shopid);
                try {
                    String s = FileUpload.post(url, map, null);
                    final JSONObject jsobj = new JSONObject(s);
                    // A non-"0" code, a network error or a parse error all leave the screen as it
                    // was, with no message.
                    if (jsobj.getString("code").equals("0")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The same title fills both the header and the shop field.
                                    title.setText(jsobj.getJSONObject("data").getString("title"));
                                    shop_title.setText(jsobj.getJSONObject("data").getString("title"));
                                    // Example: balance "12.50" gives yu_er_str "12.50 元" and the
                                    // text "余额 12.50 元".
                                    yu_er_str = jsobj.getJSONObject("data").getString("balance") + " 元";
                                    yu_er.setText("余额 " + yu_er_str);
                                } catch (Exception e) {

                                }
                            }
                        });
                    }
                } catch (Exception e) {
                }

            }
        }).start();
    }

    @Override
    public void setEvent() {
        new setAnimationListener(this, findViewById(R.id.activity_wo_de_yu_e_fanhui), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });
        findViewById(R.id.shang_jia_ru_kou_shen_qing_ti_xian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any successful load there is no balance to pass on, so a tap starts
                // another load instead of opening the withdrawal screen. The user must tap again
                // once the balance arrives.
                if (yu_er_str == null) {
                    initData();
                    return;
                }
                // The withdrawal screen receives the balance text, including " 元", as "num", and
                // the shop id as "id".
                startActivity(new Intent(WoDeShangJiaRuKouActivity.this, WoDeShangJiaRuKouTiXianActivity.class).putExtra("num", yu_er_str).putExtra("id", shopid));
            }
        });
        findViewById(R.id.shang_jia_ru_kou_ming_xi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WoDeShangJiaRuKouActivity.this, WoDeShangJiaRuKouShouZhiMingXiActivity.class).putExtra("id", shopid));
            }
        });
        findViewById(R.id.shang_jia_ru_kou_ding_dan_guan_li).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WoDeShangJiaRuKouActivity.this, WoDeShangJiaRuKouDingDanGuanLiActivity.class).putExtra("id", shopid));
            }
        });
        findViewById(R.id.shang_jia_ru_kou_wo_de_yin_hang_ka).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WoDeShangJiaRuKouActivity.this, WoDeShangJiaRuKouWoDeYinHangKaActivity.class).putExtra("id", shopid));
            }
        });
        findViewById(R.id.shang_jia_ru_kou_tong_ji_shu_ju).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WoDeShangJiaRuKouActivity.this, WoDeShangJiaRuKouTongJiActivity.class).putExtra("id", shopid));
            }
        });
        findViewById(R.id.shang_jia_ru_kou_chuang_jian_huo_dong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the only button that passes no shop id.
                startActivity(new Intent(WoDeShangJiaRuKouActivity.this, ShangJiaHuoDongChuangJianActivity.class));
            }
        });
    }
}
