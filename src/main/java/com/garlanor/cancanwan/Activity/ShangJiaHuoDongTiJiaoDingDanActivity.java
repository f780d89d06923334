/*
 * Shows a booking form for a merchant activity: it loads the activity's price and record id from
 * the server, collects one name and phone per attendee, and submits the order before handing off
 * to the payment screen. onCreate runs initview, initData and setEvent in that order: initview
 * reads the incoming id and finds the views, and initData fetches shop/bill2 on a worker thread
 * and fills the shop name, unit price and record id on the UI thread. setEvent wires the spinner,
 * submit button, back button and date picker. The spinner rebuilds the attendee rows and the
 * shared counter j, which the submit handler later uses to read those rows back by view id.
 */
package com.garlanor.cancanwan.Activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.ShangJiaHuoDongBaoMingBean;
import com.garlanor.cancanwan.JsonBean.ShangJiaHuoDongTiJiaoBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ShangJiaHuoDongTiJiaoDingDanActivity extends BaseActivity {

    private TextView shangjiahuodong_fanhui;//返回
    private TextView shangjia_name;//商家名称
    private TextView zhifujine;//支付金额
    private Spinner yuyuerenshu;//商家活动预约人数
    private EditText user_name;//用户姓名
    private EditText user_phone;//用户手机号
    private TextView xuanzeshijian;//选择时间
    private Button que_ren_zhi_fu;//确定支付
    /**
     * Starts as the "id" intent extra sent to shop/bill2, is replaced by the shop id once bill2
     * succeeds, and is sent as "id" to shop/dobill.
     */
    private String id;
    /**
     * Stays null until shop/bill2 succeeds, so submission is refused with a load-failed toast
     * while it is null.
     */
    private String shopactiverecord_id;

    /**
     * Guards against double submission: it is cleared when a submit starts and set again on every
     * path that rejects or fails. It stays cleared while a request is in flight.
     */
    private boolean fzcftj = true;
    /**
     * Count of attendee rows currently built, and the upper bound the submit loop uses to look up
     * their EditTexts by id.
     */
    public int j=0;

    private LinearLayout renshu;

    /**
     * Last date picked in the dialog; used only to format the text of xuanzeshijian.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Read once in setEvent, so the date dialog always opens at the date from when the screen was
     * set up, not at the last pick.
     */
    private Calendar calendar;

    /**
     * Hold only the most recently created row inputs; submission reads every row by view id
     * instead.
     */
    public EditText editText1;
    public EditText editText;

    /**
     * Unit price parsed from the bill2 reply; it is 0 until that reply is handled.
     */
    public double jine;//商家活动的价格
    /**
     * Total sent as price1: unit price times the spinner's head count, e.g. 25.0 × 3 = 75.0.
     */
    public double xianjine;//商家活动的金额
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_jia_huo_dong_ti_jiao_ding_dan);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        id = getIntent().getStringExtra("id");
        shangjiahuodong_fanhui = findViewById(R.id.shangjiahuodong_fanhui);
        shangjia_name = findViewById(R.id.shangjia_name);
        zhifujine = findViewById(R.id.zhifujine);
        yuyuerenshu = findViewById(R.id.yuyuerenshu);
        user_name = findViewById(R.id.user_name);
        user_phone = findViewById(R.id.user_phone);
        xuanzeshijian = findViewById(R.id.xuanzeshijian);
        renshu = findViewById(R.id.renshu);
        que_ren_zhi_fu = findViewById(R.id.que_ren_zhi_fu);

    }

    @Override
    public void initData() {

        // The network call runs off the main thread, and view updates are posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uri = AppConstant.jiekouNam + "shop/bill2";

                Map<String, String> params = new HashMap<String, String>();
                params.put("appkey", AppKey.GetAppKEY("shop/bill2"));
                params.put("uid", user.uid);
                params.put("token", user.token);
                params.put("id", id);
                // Any network, JSON or parse failure is swallowed, which leaves
                // shopactiverecord_id null and blocks submission later.
                try {
                    String s = FileUpload.post(uri, params, null);
                    Log.i("qwedwqdas",s);
                    JSONObject jsonObject = new JSONObject(s);
                    // A "code" of "0" marks success; any other code leaves the screen unfilled.
                    if (jsonObject.getString("code").equals("0")) {
                        final ShangJiaHuoDongBaoMingBean shangJiaHuoDongBaoMingBean = new Gson().fromJson(s, ShangJiaHuoDongBaoMingBean.class);
                        if (shangJiaHuoDongBaoMingBean.getData() != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    shangjia_name.setText(shangJiaHuoDongBaoMingBean.getData().getShop().getTitle());
                                    zhifujine.setText(shangJiaHuoDongBaoMingBean.getData().getShopActive().getPrice());
                                    shopactiverecord_id = shangJiaHuoDongBaoMingBean.getData().getShopactiverecord_id();
                                    // jine stays 0 until this runs, so the total of a spinner
                                    // selection made before the reply arrives is computed again here.
                                    jine = Double.parseDouble(shangJiaHuoDongBaoMingBean.getData().getShopActive().getPrice());
                                    // Recomputes the total with the spinner's current head count,
                                    // since the spinner listener may have fired while jine was
                                    // still 0.
                                    xianjine = jine * Double.valueOf(yuyuerenshu.getSelectedItem().toString());
                                    zhifujine.setText(String.valueOf(xianjine));
                                    // Runs after shopactiverecord_id is set in the same UI task,
                                    // so a non-null record id implies id already holds the shop
                                    // id.
                                    id = shangJiaHuoDongBaoMingBean.getData().getShop().getId();
                                }
                            });
                        }
                    }
                }catch (Exception e){}
            }
        }).start();
    }

    @Override
    public void setEvent() {

        yuyuerenshu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner's item text must parse as a number, because no try/catch guards this
                // listener.
                double headCount =Double.valueOf( yuyuerenshu.getSelectedItem().toString());
                xianjine = jine * headCount;
                zhifujine.setText(String.valueOf(xianjine));
                // Rows are rebuilt from scratch on every selection, so j and the container restart
                // together and stay consistent.
                j=0;
                renshu.removeAllViews();
                // The ordinal array has ten entries, so this bound keeps shuzi[j] in range. A
                // count above ten builds no rows and leaves j at 0.
                if (headCount <= 10) {
                    while (j < headCount) {
                        String [] shuzi = {"一","二","三","四","五","六","七","八","九","十",};
                        final String yuyue = shuzi[j];

                        LinearLayout linearLayout = new LinearLayout(ShangJiaHuoDongTiJiaoDingDanActivity.this);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);

                        TextView textView = new TextView(ShangJiaHuoDongTiJiaoDingDanActivity.this);
                        textView.setTextSize(15);
                        // Labels each block with its ordinal, e.g. j = 2 gives the third numeral.
                        textView.setText("第"+yuyue+"位");
                        TextPaint textPaint = textView.getPaint();
                        textPaint.setFakeBoldText(true);
                        textView.setPadding(0, 10, 0, 10);

                        LinearLayout linearLayout2 = new LinearLayout(ShangJiaHuoDongTiJiaoDingDanActivity.this);
                        linearLayout2.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearLayout2.setLayoutParams(params2);
                        linearLayout2.setBackgroundColor(Color.parseColor("#f5f5f5"));
                        editText = new EditText(ShangJiaHuoDongTiJiaoDingDanActivity.this);
                        // Name fields get ids 11 to 20 and phone fields get ids 0 to 9 (see
                        // below), so with at most ten rows the two ranges never collide. Submit
                        // relies on this scheme when it calls findViewById(i+11) and
                        // findViewById(i).
                        editText.setId(j+11);
                        editText.setHint("请输入姓名");
                        editText.setPadding(20, 10, 0, 10);
                        editText.setBackgroundColor(Color.parseColor("#f5f5f5"));



                        LinearLayout linearLayout3 = new LinearLayout(ShangJiaHuoDongTiJiaoDingDanActivity.this);
                        linearLayout3.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearLayout3.setLayoutParams(params3);
                        linearLayout3.setBackgroundColor(Color.parseColor("#f5f5f5"));
                        editText1 = new EditText(ShangJiaHuoDongTiJiaoDingDanActivity.this);
                        // Phone field id equals the row index, matching findViewById(i) in the
                        // submit loop.
                        editText1.setId(j);
                        editText1.setHint("请输入电话号码");
                        editText1.setPadding(20, 10, 0, 10);
                        editText1.setBackgroundColor(Color.parseColor("#f5f5f5"));


                        LinearLayout linearLayout4 = new LinearLayout(ShangJiaHuoDongTiJiaoDingDanActivity.this);
                        linearLayout4.setOrientation(LinearLayout.VERTICAL);
                        linearLayout4.setTop(10);
                        linearLayout4.addView(textView);
                        linearLayout.addView(linearLayout4);

                        linearLayout2.addView(editText);
                        linearLayout.addView(linearLayout2);
                        linearLayout3.addView(editText1);
                        linearLayout.addView(linearLayout3);

                        renshu.addView(linearLayout);
                        j += 1;

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        que_ren_zhi_fu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String namestr = "";
                    String shoujistr = "";
                    Map<Integer,String> renyuan = new HashMap<Integer,String>();
                    Map<Integer,String> shouji = new HashMap<Integer,String>();
                    String shijian = null;
                    // Reads each row's name and phone back by the id scheme set when the rows were
                    // built, keyed by row index.
                    for (int i = 0; i < j; i++) {
                        String name_1 = String.valueOf(((EditText) findViewById(i+11)).getText());
                        String shouji_1 = String.valueOf(((EditText) findViewById(i)).getText());
                        renyuan.put(i,name_1);
                        shouji.put(i,shouji_1);
                        // Assigned inside the loop, so shijian stays null when there are no rows.
                        shijian = (String) xuanzeshijian.getText();
                    }


                    //循环获取名字
                    Iterator it = renyuan.keySet().iterator();
                    while (it.hasNext()) {
                        int key = (int) it.next();
                        String value = renyuan.get(key);
                        namestr = namestr+value+",";
                    }

                    //循环获取手机
                    Iterator its = shouji.keySet().iterator();
                    while (its.hasNext()) {
                        int key = (int) its.next();
                        String value1 = shouji.get(key);
                        shoujistr = shoujistr+value1+",";
                    }

                    // Drops the trailing comma. With no rows the string is empty, substring(0, -1)
                    // throws, and the outer catch swallows it, so the click does nothing.
                    final String finalNamestr = namestr.substring(0, namestr.length() - 1);
                    final String finalShoujistr = shoujistr.substring(0, shoujistr.length() - 1);

                    // Copied into a final local so the worker thread's Runnable can capture it.
                    final String finalShijian = shijian;
                    // Cleared before validation, then set again on each rejecting branch so the
                    // user can correct the form and retry.
                    if (fzcftj) {
                        fzcftj = false;
                        // Any blank name or phone in any row rejects the whole submission.
                        if (renyuan.containsValue("") || shouji.containsValue("")) {
                            ToastUtil.showToast("联系方式或者姓名未填写");
                            fzcftj=true;
                        }else if ("".equals(finalShijian)){
                            ToastUtil.showToast("请选择时间");
                            fzcftj=true;
                        }else if (shopactiverecord_id == null){
                            ToastUtil.showToast("活动信息加载失败");
                            fzcftj=true;
                        }else{
                            new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String uri = AppConstant.jiekouNam + "shop/dobill";
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("appkey", AppKey.GetAppKEY("shop/dobill"));
                                params.put("uid", user.uid);
                                params.put("token", user.token);
                                // By this point id holds the shop id taken from the bill2 reply,
                                // not the original intent extra.
                                params.put("id", id);
                                //总金额
                                params.put("price1", String.valueOf(xianjine));
                                //活动
                                params.put("shopactiverecord_id", shopactiverecord_id);
                                params.put("name", finalNamestr);
                                params.put("tele", finalShoujistr);
                                params.put("time", finalShijian);
                                // Equals j, the number of rows read back above.
                                params.put("num", String.valueOf(renyuan.size()));
                                // Sends the same record id a second time, under the reserve_id
                                // key.
                                params.put("reserve_id",shopactiverecord_id);

                                Log.i("qweqwedasd", finalNamestr );
                                Log.i("qweqwedasd", finalShoujistr );
                                try {
                                    String s = FileUpload.post(uri, params, null);
                                    // Parsed before the code is checked so the server's msg is
                                    // available for the failure toast.
                                    final ShangJiaHuoDongTiJiaoBean shangJiaHuoDongTiJiaoBean = new Gson().fromJson(s, ShangJiaHuoDongTiJiaoBean.class);
                                    JSONObject jsonObject = new JSONObject(s);
                                    if (jsonObject.getString("code").equals("0")) {
                                        Intent intent = new Intent(ShangJiaHuoDongTiJiaoDingDanActivity.this, XuanZeZhiFuActivity.class);
                                        // Passes the reply's data field and the whole raw reply,
                                        // plus type "3", to the payment screen.
                                        intent.putExtra("data", jsonObject.getString("data"));
                                        intent.putExtra("coupon", s);
                                        intent.putExtra("typ", "3");
                                        startActivity(intent);
                                        // Closing this screen is why the submit flag is never set
                                        // again on success.
                                        finish();
                                    } else {
                                        fzcftj = true;
                                        // A Toast is shown from the main thread.
                                        showToast(shangJiaHuoDongTiJiaoBean.getMsg());
                                    }
                                }catch (Exception e){
                                    // Network or parse failure makes the form submittable again
                                    // and shows a retry message.
                                    fzcftj = true;
                                    showToast("提交失败，请重试");
                                }
                            }
                        }).start();}
                    }
                }catch (Exception e){}
            }
        });


        shangjiahuodong_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        calendar = Calendar.getInstance();
        xuanzeshijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(ShangJiaHuoDongTiJiaoDingDanActivity.this,
                        DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year, int month,
                                          int dayOfMonth) {
                        mYear = year;
                        mMonth = month;
                        mDay = dayOfMonth;
                        // DatePicker months are 0-based, so one is added, and month and day are
                        // zero-padded to two digits, e.g. month index 2 and day 7 give "03月07日".
                        xuanzeshijian.setText(new StringBuffer().append(mYear).append("年").
                                append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("月").
                                append((mDay < 10) ? "0" + mDay : mDay).append("日"));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

    }
}
