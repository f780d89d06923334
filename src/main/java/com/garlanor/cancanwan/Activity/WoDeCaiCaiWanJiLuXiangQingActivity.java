/*
 * Shows the details of one guessing round whose id arrives in the launching intent. A background
 * thread posts that id with the user's uid and token to the ccw/prize endpoint and parses the JSON
 * reply. It builds the user's own guesses as framed TextViews and flattens all players' guesses
 * into a list of strings, three per row. It then hands the finished values to the UI thread, which
 * fills the lucky number, shop title, open time, prize amount, discount notice and the guess
 * table. initview must run before initData, because both the worker and the UI runnable read the
 * bound views.
 */
package com.garlanor.cancanwan.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.Json.HttpPost;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.AddViewUtils;
import com.garlanor.cancanwan.Utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WoDeCaiCaiWanJiLuXiangQingActivity extends BaseActivity {

    private LinearLayout ni_de_shu_zi,cai_cai_wan_shu_zi_xin_xi;
    private TextView xing_yun_shu_zi,title,shang_ja,gong_bu_shi_jian,zeng_song_jin_er,huo_dong;
    /**
     * Replaced in initData by the "id" intent extra; if that extra is absent this becomes null and
     * string concatenation sends the literal text "null".
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_cai_cai_ji_lu_xiang_qing);
        StatusBarUtils.setWindowStatusBarColor(WoDeCaiCaiWanJiLuXiangQingActivity.this);
        // Views are bound first because the worker thread started by initData reads
        // xing_yun_shu_zi's text colors while it builds the guess views.
        initview();
        initData();
        setEvent();

    }

    @Override
    public void initview() {
        xing_yun_shu_zi = (TextView) findViewById(R.id.xing_yun_shu_zi);
        ni_de_shu_zi = (LinearLayout) findViewById(R.id.ni_de_shu_zi);
        title = (TextView) findViewById(R.id.title);
        shang_ja = (TextView) findViewById(R.id.shang_jia);
        gong_bu_shi_jian = (TextView) findViewById(R.id.gong_bu_shi_jian);
        zeng_song_jin_er = (TextView) findViewById(R.id.zeng_song_jin_er);
        huo_dong = (TextView) findViewById(R.id.huo_dong);
        cai_cai_wan_shu_zi_xin_xi = (LinearLayout) findViewById(R.id.cai_cai_wan_shu_zi_xin_xi);
    }

    @Override
    public void initData() {
        id = getIntent().getStringExtra("id");
        // The HTTP call runs on its own thread, since Android forbids network access on the main
        // thread; results reach the screen only through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String s= HttpPost.sendPost(AppConstant.jiekouNam+"ccw/prize",
                        "appkey="+ AppKey.GetAppKEY("ccw/prize")+
                                "&uid="+ user.uid+
                                "&token="+user.token+
                                "&id="+id);
                System.out.println(s);
                try {
                    // The login flag is checked only after the request has returned, so a
                    // logged-out user still causes a request, but its reply is never parsed.
                    if (user.loginflg==true) {
                        JSONObject jo = new JSONObject(s);
                        // Only code "0" is handled; any other code leaves the screen unchanged and
                        // shows no message.
                        if (jo.getString("code").equals("0")) {
                            final String luckyprice = jo.getJSONObject("data").getJSONObject("ccw").getString("luckyprice");
                            List<String> juedingjihuo = new ArrayList<String>();
                            JSONArray juedingjihuoja = jo.getJSONObject("data").getJSONArray("mylist");
                            final List<TextView> juedingjihuoview = new ArrayList<TextView>();
                            // Each element of mylist contributes its price as one framed TextView,
                            // tinted with the lucky-number view's colors so both sets of numbers
                            // look alike.
                            for (int i = 0; i < juedingjihuoja.length(); i++) {
                                juedingjihuo.add(juedingjihuoja.getJSONObject(i).getString("price"));
                                TextView textViewa= new TextView(WoDeCaiCaiWanJiLuXiangQingActivity.this);
                                textViewa.setText(juedingjihuo.get(i));
                                textViewa.setPadding(5,5,5,5);
                                textViewa.setTextColor(xing_yun_shu_zi.getTextColors());
                                textViewa.setBackgroundResource(R.drawable.cai_cai_wan_frame);
                                juedingjihuoview.add(textViewa);
                            }

                            // The title is the shop title followed by a fixed suffix with trailing
                            // spaces; the bare shop title is kept separately for the merchant
                            // field and the discount sentence.
                            final String titles = jo.getJSONObject("data").getJSONObject("shop").getString("title")+"猜猜玩详情          ";
                            final String sj = jo.getJSONObject("data").getJSONObject("shop").getString("title");
                            final String gbsj = jo.getJSONObject("data").getJSONObject("ccw").getString("opentime");
                            final String zsje = jo.getJSONObject("data").getJSONObject("ccw").getString("price");
                            final String DaZhe = jo.getJSONObject("data").getJSONObject("shop").getString("discount");
                            // Flat list read back three at a time: the first three strings are the
                            // header, then nickname, price and add_time for each guess; for
                            // example, two guesses give 9 strings and rows at i = 0, 3 and 6.
                            final List<String> strings = new ArrayList<String>();
                            strings.add("用户名");
                            strings.add("猜的数字");
                            strings.add("猜的时间");
                            JSONArray ja =jo.getJSONObject("data").getJSONArray("list");
                            for (int i = 0; i <ja.length() ; i++) {
                                JSONObject row= ja.getJSONObject(i);
                                strings.add(row.getString("nickname"));
                                strings.add(row.getString("price"));
                                strings.add(row.getString("add_time"));
                            }
                            // Every JSON lookup happens before this point, so a missing key throws
                            // into the catch below before any view is touched.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    xing_yun_shu_zi.setText(luckyprice);
                                    // Clearing first keeps a repeated load from appending a second
                                    // copy of the numbers.
                                    ni_de_shu_zi.removeAllViews();
                                    AddViewUtils.AddView(WoDeCaiCaiWanJiLuXiangQingActivity.this, ni_de_shu_zi, juedingjihuoview, 6);
                                    title.setText(titles);
                                    shang_ja.setText(sj);
                                    gong_bu_shi_jian.setText(gbsj);
                                    zeng_song_jin_er.setText(zsje);
                                    // The discount sentence is composed from the shop title and
                                    // the shop's discount field.
                                    huo_dong.setText("以下用户在竞猜时间之后3天内，至"+sj+"商家可享受线下消费"+DaZhe+"折优惠 ");
                                    // Cleared for the same reason before the table rows are
                                    // rebuilt.
                                    cai_cai_wan_shu_zi_xin_xi.removeAllViews();
                                    // one row per three entries: name, guessed number, guess time
                                    for (int i = 0; i <strings.size()  ; i=i+3) {
                                        LinearLayout linearLayout = new LinearLayout(WoDeCaiCaiWanJiLuXiangQingActivity.this);
                                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                        linearLayout.setPadding(5,5,5,5);
                                        TextView textView1=new TextView(WoDeCaiCaiWanJiLuXiangQingActivity.this);
                                        textView1.setText(strings.get(i));
                                        textView1.setGravity(Gravity.LEFT);
                                        textView1.setTextColor(Color.BLUE);
                                        linearLayout.addView(textView1);
                                        // One params object is shared by all three cells; each is
                                        // MATCH_PARENT with weight 1, so the three split the row
                                        // width into equal thirds, and the later gravity changes
                                        // apply to all of them.
                                        LinearLayout.LayoutParams linearLayout_params= new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
                                        textView1.setLayoutParams(linearLayout_params);
                                        linearLayout_params.gravity= Gravity.CENTER;
                                        textView1.setLayoutParams(linearLayout_params);
                                        TextView textView2=new TextView(WoDeCaiCaiWanJiLuXiangQingActivity.this);
                                        // i + 1 and i + 2 stay in range because the list length is
                                        // always a multiple of three.
                                        textView2.setText(strings.get(i+1));
                                        textView2.setLayoutParams(linearLayout_params);
                                        linearLayout_params.gravity= Gravity.CENTER;
                                        linearLayout.addView(textView2);
                                        textView2.setGravity(Gravity.CENTER);
                                        TextView textView3=new TextView(WoDeCaiCaiWanJiLuXiangQingActivity.this);
                                        textView3.setText(strings.get(i+2));
                                        textView3.setLayoutParams(linearLayout_params);
                                        linearLayout_params.gravity= Gravity.CENTER;
                                        linearLayout.addView(textView3);
                                        textView3.setGravity(Gravity.CENTER);
                                        cai_cai_wan_shu_zi_xin_xi.addView(linearLayout);
                                    }

                                }
                            });
                        }
                    } else {
                        // A Toast needs a Looper, so it is shown from the UI thread and this
                        // worker thread ends normally.
                        showToast("请登陆");
                    }
                } catch (Exception e) {
                    // Any parse or network failure is printed and reported with the load-failure
                    // message; whatever the screen showed before stays as it was.
                    e.printStackTrace();
                    showToast("加载失败");
                }
            }
        }).start();
    }

    @Override
    public void setEvent() {
        // The back view simply closes this screen.
        findViewById(R.id.cai_cai_wan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
